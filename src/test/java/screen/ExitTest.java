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
        // After destroyApp the host stops its event thread, and a frame still waiting for its
        // paint would wait for ever; so the MIDlet is destroyed, as a phone may, while paused.
        Emulator.pause();
        MIDletBridge.getMIDletAccess().destroyApp(true);
        // Waits up to ten seconds. If the loop thread still runs after that, the assertion below
        // fails.
        loop.join(10000);
        assertFalse(loop.isAlive());
    }
}
