/*
 * Pauses a running game and checks that pipe and bird stay put, then that resuming carries on the
 * same PlayScreen without playing the paused time.
 */
package screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import core.RecordStorage;
import unnamed.Obstacle;

public class PauseTest {
    @Test
    public void aPauseStopsTheGameAndAResumeCarriesItOn() throws Exception {
        Emulator.start();
        // With plays left, FIRE on the title opens PlayScreen rather than the purchase offer.
        RecordStorage.getInstance().savePlays("5");
        PlayScreen play = Emulator.startFromTitle();
        Emulator.press(Emulator.FIRE);
        Obstacle pipe = ((Obstacle[]) Emulator.get(play, "obstacles"))[0];
        // The second FIRE starts the flight; a pipe under 236 proves frames are running.
        Emulator.waitFor(() -> pipe.x < 236);

        Emulator.pause();
        int x = pipe.x;
        int birdY = Emulator.get(play, "birdY");
        Thread.sleep(600);
        assertEquals(x, pipe.x);
        assertEquals(birdY, (int) Emulator.<Integer>get(play, "birdY"));

        // and when it is restored
        MIDletBridge.getMIDletAccess().startApp();
        Emulator.waitFor(() -> pipe.x < x);
        // the 600 ms paused would move it 28 pixels at once
        assertTrue("the paused time is not played", x - pipe.x < 10);
        assertSame(play, Emulator.manager().getCurrent());
    }
}
