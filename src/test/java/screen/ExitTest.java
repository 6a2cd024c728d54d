package screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.GameLoop;

public class ExitTest {
    @Test
    public void destroyingTheMidletEndsTheLoop() throws Exception {
        Emulator.start();
        GameLoop loop = GameLoop.instance;
        assertTrue(loop.isAlive());
        // what the host does when its window is closed
        MIDletBridge.getMIDletAccess().destroyApp(true);
        loop.join(2000);
        assertFalse(loop.isAlive());
    }
}
