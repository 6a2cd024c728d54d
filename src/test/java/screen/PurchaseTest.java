/*
 * Tests the offer to buy plays by SMS that shows when none are left. Each test begins with no
 * plays and a refusing SMS service, so sends fail unless a test calls Connection.accept(true); box
 * texts are compared whole, rejoined from their wrapped lines.
 */
package screen;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import core.RecordStorage;
import core.Scene;

public class PurchaseTest {
    private static final String OFFER = "Bạn đã hết lượt chơi, bạn có muốn mua thêm 20 lượt chơi nữa, phí 15000VND?";
    private static final String FAILED = "Gửi tin nhắn thất bại";
    private static final String BOUGHT = "Chúc mừng bạn đã nhận được thêm 20 mạng";
    private final RecordStorage store = RecordStorage.getInstance();

    @BeforeClass
    public static void startGame() {
        Emulator.start();
    }

    @Before
    public void noPlaysLeftAndTheServiceRefuses() {
        store.savePlays("0");
        Connection.accept(false);
    }

    private static MenuScreen offer() {
        MenuScreen title = Emulator.show(new MenuScreen());
        Emulator.press(Emulator.FIRE);
        waitForBox(title, OFFER);
        return title;
    }

    private static void waitForBox(Scene scene, String text) {
        // overlay is the box the scene shows, null once it is closed.
        Emulator.waitFor(() -> scene.overlay != null && text.equals(Emulator.text(scene.overlay)));
    }

    @Test
    public void theOfferShowsWithNoPlaysLeftAndNoClosesIt() {
        MenuScreen title = offer();
        Image screen = Emulator.render(title);
        assertEquals("the box", 0xFDF5B1, Emulator.pixel(screen, 120, 155));
        // More than 300 pixels unlike the box's colour inside its area show the text.
        int text = 0;
        for (int x = 10; x < 230; x++) {
            for (int y = 137; y < 182; y++) {
                text += Emulator.pixel(screen, x, y) != 0xFDF5B1 ? 1 : 0;
            }
        }
        assertTrue("its text is drawn", text > 300);
        // The right soft key answers no: the box closes, the title stays and no play is added.
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitFor(() -> title.overlay == null);
        assertSame(title, Emulator.manager().getCurrent());
        assertEquals("0", RecordStorage.getInstance().readPlays());
    }

    @Test
    public void yesWhileTheServiceRefusesShowsTheFailureAndAddsNoPlay() {
        MenuScreen title = offer();
        // The left soft key answers yes; with the service refusing, the failure box shows and
        // plays stay at 0.
        Emulator.press(Emulator.LEFT_SOFT);
        waitForBox(title, FAILED);
        assertEquals("0", store.readPlays());
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitFor(() -> title.overlay == null);
    }

    @Test
    public void yesWhenTheServiceAcceptsSendsTheTextAndAddsTwentyPlays() {
        Connection.accept(true);
        MenuScreen title = offer();
        // Here FIRE also answers yes, and the service keeps the text and the address it was sent
        // to.
        Emulator.press(Emulator.FIRE);
        waitForBox(title, BOUGHT);
        assertEquals("sms://6786", Connection.lastAddress());
        assertEquals("GC8 BIRD LIFE 1 1 1 1", Connection.lastText());
        assertEquals("20", store.readPlays());
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitFor(() -> title.overlay == null);
        assertEquals("20", Emulator.get(title, "playsLeft"));
    }

    @Test
    public void theBoardWithNoPlaysLeftShowsTheOffer() {
        PlayScreen play = new PlayScreen();
        // Unflapped, the bird falls and the game ends; fire on the board brings the offer, and
        // -32, the left soft key, answers yes.
        play.dispatchKey(-16);
        while (!Emulator.<Boolean>get(play, "gameOver")) {
            play.update(40);
        }
        play.dispatchKey(-16);
        assertEquals("Bạn đã hết lượt chơi, bạn có muốn mua thêm 20 lượt chơi nữa, phí 15000 VND?",
                Emulator.text(play.overlay));
        play.dispatchKey(-32);
        waitForBox(play, FAILED);
    }

    @Test
    public void aBlankNumberIsNotSent() {
        MenuScreen title = new MenuScreen();
        // run is called on the test's thread, so the failure box is set before it returns; a blank
        // number sends nothing.
        new SmsSender("not to be sent", " ", BOUGHT, title).run();
        assertEquals(FAILED, Emulator.text(title.overlay));
        assertNotEquals("not to be sent", Connection.lastText());
        assertEquals("0", store.readPlays());
    }
}
