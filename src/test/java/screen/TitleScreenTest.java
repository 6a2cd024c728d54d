/*
 * Tests the title screen after a first launch, its animation, a later launch's kept count of
 * plays, and the fonts, all in one emulator sharing one record store.
 */
package screen;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import core.BitmapFont;
import core.GraphicsContext;
import core.RecordStorage;
import unnamed.ImageFont;

/**
 * By name, firstLaunch runs before laterLaunch saves 7 plays, while the store still holds what the
 * first start wrote.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleScreenTest {
    @BeforeClass
    public static void startGame() {
        Emulator.start();
    }

    @Test
    public void firstLaunchShowsTheTitleWithTwentyPlays() throws InterruptedException {
        MenuScreen title = (MenuScreen) Emulator.manager().getCurrent();
        assertEquals("1", GameData.channelId);
        assertEquals("1", GameData.modName);
        assertNotNull(FontHolder.fontBlue);
        // A first launch grants 20 plays and stores the launch flag.
        assertEquals("20", RecordStorage.getInstance().readPlays());
        assertEquals("1", RecordStorage.getInstance().readLaunchFlag());

        Image screen = Emulator.render(title);
        assertEquals("logo", 0xE0F0A0, Emulator.pixel(screen, 120, 100));
        assertEquals("status bar", 0xE86101, Emulator.pixel(screen, 120, 290));
        assertEquals("ground", 0xDED895, Emulator.pixel(screen, 10, 260));
        // White pixels in the top right corner show the count of plays.
        int white = 0;
        for (int x = 200; x < 240; x++) {
            for (int y = 5; y < 13; y++) {
                white += Emulator.pixel(screen, x, y) == 0xFFFFFF ? 1 : 0;
            }
        }
        assertTrue("plays left drawn", white > 5);

        Set<Integer> birdColours = new HashSet<>();
        int groundX = Emulator.get(title, "panelLeftX");
        // The loop keeps updating the title between these renders, 40 ms apart, so the bird's
        // pixel changes colour and the ground's left edge moves.
        for (int i = 0; i < 20; i++) {
            birdColours.add(Emulator.pixel(Emulator.render(title), 30, 90));
            Thread.sleep(40);
        }
        assertTrue("the bird flaps", birdColours.size() > 1);
        assertNotEquals("the ground scrolls", groundX, (int) Emulator.get(title, "panelLeftX"));
    }

    @Test
    public void laterLaunchShowsTheKeptCountAndGrantsNoMore() {
        RecordStorage.getInstance().savePlays("7");
        // A new MenuScreen shows the stored 7 and leaves it, granting no plays on this launch.
        assertEquals("7", Emulator.get(new MenuScreen(), "playsLeft"));
        assertEquals("7", RecordStorage.getInstance().readPlays());
    }

    /**
     * The timeout stops the test should wrapping a word wider than the limit never end.
     */
    @Test(timeout = 10000)
    public void fontsDrawAtTheirYSkipAMissingFileAndWrapAWordWiderThanTheLimit() {
        Image screen = Image.createImage(240, 320);
        GraphicsContext context = new GraphicsContext();
        context.setGraphics(screen.getGraphics());
        context.setColor(0);
        context.fillRect(0, 0, 240, 320);
        ImageFont playsFont = Emulator.get(new MenuScreen(), "textFont");
        playsFont.drawText(context, "20", 10, 40);
        int whiteAt5 = 0, whiteAt40 = 0;
        for (int x = 10; x < 30; x++) {
            for (int y = 0; y < 8; y++) {
                whiteAt5 += Emulator.pixel(screen, x, 5 + y) == 0xFFFFFF ? 1 : 0;
                whiteAt40 += Emulator.pixel(screen, x, 40 + y) == 0xFFFFFF ? 1 : 0;
            }
        }
        assertEquals("nothing at row 5", 0, whiteAt5);
        assertTrue("drawn at y 40", whiteAt40 > 5);

        BitmapFont missing = new BitmapFont("/no_such_font.bmf");
        // A font whose file is missing measures -1, and drawing with it must not throw.
        assertEquals(-1, missing.getTextWidth("20"));
        missing.drawText(context, "20", 0, 0);

        // With a limit of 1, each of the two characters goes on a line of its own.
        assertEquals("a line a character", 2, FontHolder.fontBlue.wrapText("Có", 1).size());
    }
}
