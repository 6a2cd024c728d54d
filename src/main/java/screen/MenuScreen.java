/*
 * Draws the title screen inside a 240-pixel column centred on the display, with a looping
 * four-frame bird and two ground strips scrolling left, and shows the stored count of plays left.
 * The constructor grants 20 plays on first launch. Key code -16 either spends a play and queues a
 * PlayScreen or, when none are left, opens a confirm dialog. That dialog's commands return through
 * onCommand, which closes it, starts a payment, or closes it and rereads the count.
 */
package screen;

import core.AppProperties;
import core.GraphicsContext;
import core.LoopTimer;
import core.RecordStorage;
import core.Scene;
import unnamed.Dialogs;
import unnamed.GameLoop;
import unnamed.ImageFont;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class MenuScreen extends Scene {
    private Image background;
    private Image panelLeft;
    private Image panelRight;
    private Image birdImage;
    private LoopTimer flapTimer;
    private int screenLeft;
    private Image[] birdFrames;
    private RecordStorage settings;
    private ImageFont textFont;
    private int panelLeftX;
    private int panelRightX;
    private String playsLeft;
    private Image logoImage;
    private int screenHeight;
    private int panelY;
    private int bgY;
    private Image statusBar;

    public MenuScreen() {
        this.settings = RecordStorage.getInstance();
        this.textFont = new ImageFont("/font.png", GameData.glyphChars, 8, GameData.glyphWidths);
        // first launch: grant the initial plays
        // readLaunchFlag returns "0" until the first launch stores "1"; that launch grants 20 plays,
        // kept as a string in the plays record.
        if (this.settings.readLaunchFlag().equals("0")) {
            this.settings.savePlays("20");
            this.settings.saveLaunchFlag("1");
        }

        this.playsLeft = this.settings.readPlays();
        // Left edge of the 240-pixel column. For example, a 320-wide screen gives (320 - 240) / 2
        // = 40, and a screen narrower than 240 gives a negative offset.
        this.screenLeft = (Dialogs.screenWidth - 240) / 2;

        // An IOException leaves the failing image and every image after it null.
        try {
            this.background = Image.createImage("/bg.jpg");
            this.panelLeft = Image.createImage("/b1.png");
            this.panelRight = Image.createImage("/b1.png");
            this.birdFrames = new Image[4];
            this.statusBar = Image.createImage("/st.png");

            int index;
            for(index = 0; index < this.birdFrames.length; ++index) {
                this.birdFrames[index] = Image.createImage("/c" + (index + 1) + ".png");
            }

            this.logoImage = Image.createImage("/logo.png");
        } catch (IOException e) {
        }

        this.panelLeftX = this.screenLeft;
        // The second strip starts one pixel before the first ends, so the two overlap by a column
        // and never show a gap.
        this.panelRightX = this.screenLeft + this.panelLeft.getWidth() - 1;
        // Layout height is at least 240, so on a shorter screen the bottom of the scene falls
        // below the display.
        if (Dialogs.screenHeight > 240) {
            this.screenHeight = Dialogs.screenHeight;
        } else {
            this.screenHeight = 240;
        }

        this.panelY = this.screenHeight - this.panelLeft.getHeight();
        // The background sits directly on top of the ground strip, and both are anchored to the
        // bottom of the layout.
        this.bgY = this.screenHeight - this.background.getHeight() - this.panelLeft.getHeight();
        // update indexes birdFrames with this timer's current index, so the index must stay within
        // the four frames.
        this.flapTimer = new LoopTimer(4, 0.15F);
        this.flapTimer.enabled = true;
        this.birdImage = this.birdFrames[0];
        this.birdImage.getHeight();
    }

    public final void renderContent(GraphicsContext g) {
        g.setColor(0);
        g.fillRect(0, 0, Dialogs.screenWidth, this.screenHeight);
        // The clip keeps strip parts that have scrolled past the column from being drawn beside
        // it.
        g.setClip(this.screenLeft, 0, 240, Dialogs.screenHeight);
        g.drawImage(this.background, this.screenLeft, this.bgY, 0);
        g.drawImage(this.panelLeft, this.panelLeftX, this.panelY, 0);
        g.drawImage(this.panelRight, this.panelRightX, this.panelY, 0);
        g.drawImage(this.birdImage, this.screenLeft + 15, 80, 0);
        g.drawImage(this.logoImage, Dialogs.screenWidth / 2 - this.logoImage.getWidth() / 2, 80, 0);
        g.drawImage(this.statusBar, Dialogs.screenWidth / 2 - this.statusBar.getWidth() / 2, Dialogs.screenHeight - 20 - this.statusBar.getHeight(), 0);
        // Right-aligns the plays count 20 pixels in from the column's right edge.
        this.textFont.drawText(g, this.playsLeft, 240 + this.screenLeft - this.textFont.measureText(this.playsLeft) - 20, 5);
    }

    public final void update(int time) {
        // time is in milliseconds, and the timer advances in seconds.
        this.flapTimer.advance(time / 1000.0F);
        int frameIndex = this.flapTimer.getCurrentIndex();
        if (this.birdImage != this.birdFrames[frameIndex]) {
            this.birdImage = this.birdFrames[frameIndex];
        }

        // The strips move a fifth of the screen width per second, computed in integers left to
        // right. At width 240 a 30 ms tick moves 48 * 30 / 1000 = 1 pixel, while a 20 ms tick
        // moves 960 / 1000 = 0.
        this.panelLeftX -= Dialogs.screenWidth / 5 * time / 1000;
        this.panelRightX -= Dialogs.screenWidth / 5 * time / 1000;
        // Once a strip is wholly left of the column, it jumps to just behind the other strip,
        // overlapping it by one pixel, so the pair repeats endlessly.
        if (this.panelLeftX + this.panelLeft.getWidth() < this.screenLeft) {
            this.panelLeftX = this.panelRightX + this.panelLeft.getWidth() - 1;
        }

        if (this.panelRightX + this.panelRight.getWidth() < this.screenLeft) {
            this.panelRightX = this.panelLeftX + this.panelLeft.getWidth() - 1;
        }

    }

    public final boolean dispatchKey(int keyCode) {
        // super.dispatchKey always runs. Only a key it reports as handled while a dialog overlay
        // is open skips the menu handling below.
        if (super.dispatchKey(keyCode) && overlay != null) {
            return true;
        } else {
            if (keyCode == -16) {
                // The plays count is stored as text and parsed here; the stored value must be a
                // number.
                int plays = Integer.parseInt(this.settings.readPlays());
                if (plays <= 0) {
                    overlay = Dialogs.confirm("Bạn đã hết lượt chơi, bạn có muốn mua thêm 20 lượt chơi nữa, phí 15000VND?",
                            this, "Có", "buy", "Không", "close", 0);
                } else {
                    RecordStorage.getInstance().savePlays(--plays + "");
                    GameLoop.instance.getManager().queue(new PlayScreen());
                }
            }

            // Every key is reported as handled.
            return true;
        }
    }

    /**
     * close clears the overlay. buy starts a payment with this screen as the scene and leaves the
     * dialog open. okbuy clears the dialog.
     */
    public final void onCommand(String command) {
        if ("close".equals(command)) {
            overlay = null;
        } else {
            if ("buy".equals(command)) {
                System.out.println("AAAAA");
                // The message body carries the channelID and refcode properties, read fresh at
                // each purchase.
                GameData.startPayment("GC8 BIRD LIFE 1 " + AppProperties.get("channelID") + " 1 " + AppProperties.get("refcode"), "6786", this, "Chúc mừng bạn đã nhận được thêm 20 mạng");
            } else if ("okbuy".equals(command)) {
                overlay = null;
                // Rereads the stored count so the display shows any plays added since the screen
                // was built.
                this.playsLeft = RecordStorage.getInstance().readPlays();
            }
            return;
        }
    }
}
