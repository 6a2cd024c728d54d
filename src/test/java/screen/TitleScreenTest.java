package screen;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import core.RecordStorage;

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
        assertEquals("20", RecordStorage.getInstance().readThird());
        assertEquals("1", RecordStorage.getInstance().readSecond());

        Image screen = Emulator.render(title);
        assertEquals("logo", 0xE0F0A0, Emulator.pixel(screen, 120, 100));
        assertEquals("status bar", 0xE86101, Emulator.pixel(screen, 120, 290));
        assertEquals("ground", 0xDED895, Emulator.pixel(screen, 10, 260));
        int white = 0;
        for (int x = 200; x < 240; x++) {
            for (int y = 5; y < 13; y++) {
                white += Emulator.pixel(screen, x, y) == 0xFFFFFF ? 1 : 0;
            }
        }
        assertTrue("plays left drawn", white > 5);

        Set<Integer> birdColours = new HashSet<>();
        int groundX = Emulator.get(title, "panelLeftX");
        for (int i = 0; i < 20; i++) {
            birdColours.add(Emulator.pixel(Emulator.render(title), 30, 90));
            Thread.sleep(40);
        }
        assertTrue("the bird flaps", birdColours.size() > 1);
        assertNotEquals("the ground scrolls", groundX, (int) Emulator.get(title, "panelLeftX"));
    }

    @Test
    public void laterLaunchShowsTheKeptCountAndGrantsNoMore() {
        RecordStorage.getInstance().saveThird("7");
        assertEquals("7", Emulator.get(new MenuScreen(), "playsLeft"));
        assertEquals("7", RecordStorage.getInstance().readThird());
    }
}
