/*
 * Shows a modal notice. The constructor wraps the message into lines and stores the callback,
 * soft-key labels and command names. paint draws a vertically centred rounded panel with a title,
 * a divider, the wrapped lines, the soft keys and an optional icon, and handleKey turns key codes
 * into commands sent to the callback. The shown flag is set by the first paint and gates the
 * countdown in tick, and the ListController gets each tick and any key not used as a soft key.
 */
package core;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import screen.FontHolder;
import unnamed.Dialogs;

public final class MessageBox {

    private int topY, boxHeight;
    private boolean shown;
    private Scene callback;
    private Object[] cancelArgs, okArgs;
    private int timeout = -1, elapsed = 0;
    private Vector lines;
    private String okAction, cancelAction;
    private String rightLabel = "", leftLabel = "";
    private FontBase font = Dialogs.getDefaultFont();
    private String title = "";
    private Image icon = null;
    private int contentHeight;
    private int panelWidth;
    private ListController buttonView = null;

    public MessageBox(String message, Scene callback, String leftLabel, String okAction, Object[] okArgs, String rightLabel,
            String cancelAction, Object[] cancelArgs, int timeout) {
        Dialogs.prepareDialog();
        icon = null;
        panelWidth = FontHolder.sizeLarge.left + FontHolder.sizeMedium.left + 1 + FontHolder.sizeSmall.left;
        // Wrapping at screenWidth - 20 matches drawLines drawing at x = 10, leaving a 10-pixel
        // margin on each side.
        lines = font.wrapText(message, Dialogs.screenWidth - 20);
        contentHeight = lines.size() * font.getLineHeight() + (lines.size() - 1) * (font.getLineHeight() - font.getLineHeight()) + FontHolder.sizeLarge.top + FontHolder.sizeLarge.bottom;
        boxHeight = contentHeight + FontHolder.sizeMedium.top + FontHolder.sizeMedium.bottom;
        topY = Dialogs.screenHeight - (boxHeight + 12 * 2) + FontHolder.sizeMedium.top;
        // the timeout argument is ignored; the box never counts down
        this.timeout = -1;
        shown = false;
        this.callback = callback;
        this.leftLabel = leftLabel;
        // the argument arrays are not kept
        this.okArgs = null;
        this.okAction = okAction;
        this.rightLabel = rightLabel;
        this.cancelArgs = null;
        this.cancelAction = cancelAction;
        buttonView = new ListController(Dialogs.screenHeight / 2 - 30, 60, callback);
    }

    public final boolean isShown() {
        return shown;
    }

    public final void paint(GraphicsContext g) {
        if (!shown) {
            shown = true;
        }
        // Resetting the clip to the full screen keeps a clip left by earlier drawing from cutting
        // off the panel.
        g.setClip(0, 0, Dialogs.screenWidth, Dialogs.screenHeight);
        g.setColor(0xFDF5B1);
        // Panel height h drives all vertical placement: with contentHeight 60, no icon and a
        // 320-pixel screen, h is 110, the panel starts at y 105, the title at 110, the divider at
        // 125 and the first text line at 135.
        int h = icon != null ? this.contentHeight + icon.getHeight() + 15 : this.contentHeight + 50;
        g.fillRoundRect(5, (Dialogs.screenHeight - h) / 2, Dialogs.screenWidth - 10, h, 5, 5);

        g.setColor(0xEC9D40);
        g.drawRoundRect(5, (Dialogs.screenHeight - h) / 2, Dialogs.screenWidth - 10, h, 5, 5);

        // The title field stays empty, so the fixed title is drawn centred at the top of the
        // box.
        if (title.equals("")) {
            font.drawText(g, "Thông báo", (Dialogs.screenWidth - font.getTextWidth("Thông báo")) / 2, (Dialogs.screenHeight - h) / 2 + 5);

        } else {
            font.drawText(g, title, (Dialogs.screenWidth - font.getTextWidth(title)) / 2, (Dialogs.screenHeight - h) / 2 + 5);

        }
        g.setColor(0x707F8C);
        g.drawLine(20, (Dialogs.screenHeight - h) / 2 + 20, Dialogs.screenWidth - 40, (Dialogs.screenHeight - h) / 2 + 20);


        this.drawLines(g, (Dialogs.screenHeight - h) / 2 + 30);
        // With a countdown, 5000 ms timeout and 2300 ms elapsed would show "2(s) " before the
        // right label. Here timeout is -1, so only the label is shown.
        this.drawSoftKeys(g, (this.timeout != -1 ? (this.timeout - this.elapsed) / 1000 + "(s) " : "") + this.rightLabel);
        if (icon != null) {
            // The icon sits 5 pixels in from the right edge, at the panel top plus contentHeight
            // plus 15.
            g.drawImage(icon, Dialogs.screenWidth - 5 - icon.getWidth(), (Dialogs.screenHeight - h) / 2 + contentHeight + 15, 0);
        }
    }

    private void drawLines(GraphicsContext g, int y) {
        int lineHeight = font.getLineHeight();
        for (int i = 0; i < lines.size(); i++) {
            font.drawText(g, (String) lines.elementAt(i), 10, y);
            y += lineHeight;
        }
    }

    private void drawSoftKeys(GraphicsContext g, String rightText) {
        Dialogs.drawSoftKeys(g, leftLabel, rightText, "");
    }

    /**
     * buttonView is updated on every tick, even before the first paint, while elapsed only grows
     * once shown is set.
     */
    public final void tick(int msTick) {
        buttonView.update(msTick);
        if (timeout != -1 && shown) {
            elapsed += msTick;
            if (elapsed > timeout) {
                callback.onCommand("close");
            }
        }
    }

    public final void handleKey(int keys) {
        // Without a callback every key is dropped, including the ones buttonView would otherwise
        // receive.
        if (this.callback == null) {
            return;
        }
        // Codes -16 and -32 both send okAction, -64 sends cancelAction, and any other code goes to
        // buttonView.
        if (keys == -16 || keys == -32) {
            callback.onCommand(okAction);
        } else if (keys == -64) {
            callback.onCommand(cancelAction);
        } else {
            buttonView.handleCommand(keys);
        }
    }
}
