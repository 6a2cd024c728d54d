package screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import unnamed.GameLoop;

public class ExitTest {
    @Test
    public void destroyingTheMidletEndsTheLoop() throws Exception {
        Emulator.start();
        GameLoop loop = GameLoop.instance;
        assertTrue(loop.isAlive());
        // After destroyApp the host stops its event thread, and a frame still waiting for its
        // paint would wait for ever; so the MIDlet is destroyed, as a phone may, while paused
        // and once the loop sleeps.
        MIDletAccess midlet = MIDletBridge.getMIDletAccess();
        midlet.pauseApp();
        Emulator.waitFor(() -> loop.getState() == Thread.State.TIMED_WAITING);
        midlet.destroyApp(true);
        loop.join(10000);
        assertFalse(loop.isAlive());
    }
}
