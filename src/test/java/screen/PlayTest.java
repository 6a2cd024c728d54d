/*
 * Tests PlayScreen's flight, scoring, crash and medal rules. Some tests start from the title in
 * the emulator and wait on the game loop; others build a PlayScreen that no loop runs and step it
 * with update themselves, frame by frame. Fields are read and set by reflection, and each test
 * begins with five plays and a best score of 0.
 */
package screen;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import core.RecordStorage;
import unnamed.Bounds;
import unnamed.Obstacle;

public class PlayTest {
    private static final int FRAME = 40;
    private final RecordStorage store = RecordStorage.getInstance();

    @BeforeClass
    public static void startGame() {
        Emulator.start();
    }

    @Before
    public void fivePlaysAndNoBestScore() {
        store.savePlays("5");
        store.saveBestScore("0");
    }

    @Test
    public void fireOnTheTitleSpendsAPlayAndShowsTheReadyPicture() {
        PlayScreen play = Emulator.startFromTitle();
        assertEquals("4", store.readPlays());
        assertTrue(Emulator.<Boolean>get(play, "waitingForTap"));
        // The pixel is read from the ready picture, drawn while the game waits for a tap.
        assertEquals("ready picture", 0xF08030, Emulator.pixel(Emulator.render(play), 120, 70));
    }

    @Test
    public void aDigitFlapsOnceTheGameHasStarted() {
        PlayScreen play = Emulator.startFromTitle();
        Emulator.press(Emulator.FIRE);
        // The flap of the starting FIRE must be over, so that flying turning true again can only
        // come from the digit.
        Emulator.waitFor(() -> !Emulator.<Boolean>get(play, "waitingForTap") && !Emulator.<Boolean>get(play, "flying"));
        Emulator.press('5');
        Emulator.waitFor(() -> Emulator.<Boolean>get(play, "flying"));
        assertFalse(gameOver(play));
    }

    @Test
    public void aFlapLiftsTheBirdOnTheFrameItIsTaken() {
        PlayScreen play = new PlayScreen();
        for (int frame = 0; frame < 10; frame++) {
            int before = Emulator.get(play, "birdY");
            // -16 is fire in the scenes' key codes; the bird must rise on every one of ten frames.
            play.dispatchKey(-16);
            play.update(FRAME);
            assertTrue("frame " + frame, Emulator.<Integer>get(play, "birdY") < before);
        }
        assertFalse(gameOver(play));
    }

    /**
     * Flies a game that no loop runs, a frame at a time, flapping whenever the bird sinks below
     * the height it aims at: inside the gap of the pipe ahead, on the side of the pipe after it.
     */
    private static void fly(PlayScreen play, int pipes) {
        // At most 5000 frames, so a game that never scores or ends still stops.
        for (int frame = 0; frame < 5000 && score(play) < pipes && !gameOver(play); frame++) {
            Obstacle[] obstacles = ((Obstacle[]) Emulator.get(play, "obstacles")).clone();
            Arrays.sort(obstacles, (a, b) -> a.x - b.x);
            int ahead = 0;
            // The pipe ahead is the first whose right edge is past x 44, the bird's left side as
            // the crash test measures it.
            while (obstacles[ahead].x + obstacles[ahead].width <= 44) {
                ahead++;
            }
            int top = Emulator.get(obstacles[ahead], "gapTop");
            // The modulo wraps to the first pipe when the one ahead is the last of three.
            int next = Emulator.get(obstacles[(ahead + 1) % 3], "gapTop");
            // The aim lies between top + 57 and top + 65, pulled toward next + 61: with top 80 and
            // next 40 it is max(137, min(145, 101)) = 137.
            int aim = Math.max(top + 57, Math.min(top + 65, next + 61));
            if (!Emulator.<Boolean>get(play, "flying") && Emulator.<Integer>get(play, "birdY") + 12 > aim) {
                play.dispatchKey(-16);
            }
            play.update(FRAME);
        }
    }

    private static int score(PlayScreen play) {
        return Emulator.get(play, "score");
    }

    private static boolean gameOver(PlayScreen play) {
        return Emulator.get(play, "gameOver");
    }

    @Test
    public void flyingThroughPipesScores() {
        PlayScreen play = new PlayScreen();
        play.dispatchKey(-16);
        fly(play, 3);
        assertFalse(gameOver(play));
        assertEquals(3, score(play));
        assertEquals("3", Emulator.get(play, "scoreText"));
    }

    @Test
    public void aPipeEndsTheGameAndKeepsTheNewBestScore() {
        PlayScreen play = new PlayScreen();
        Obstacle first = ((Obstacle[]) Emulator.get(play, "obstacles"))[0];
        // Slot 1 puts the gap highest, rows 40 to 130 on a 320-pixel screen, far above a bird kept
        // under 190.
        first.reset(1, false);
        play.dispatchKey(-16);
        // keep the bird low, under the gap of the first pipe
        for (int frame = 0; frame < 5000 && !gameOver(play); frame++) {
            if (!Emulator.<Boolean>get(play, "flying") && Emulator.<Integer>get(play, "birdY") > 190) {
                play.dispatchKey(-16);
            }
            play.update(FRAME);
        }
        assertTrue(gameOver(play));
        assertTrue("the bird met the pipe", first.x < 70 && first.x + first.width > 44);
        assertEquals(1, score(play));
        // A score of 1 beats the 0 saved before the test, so it is stored as the best.
        assertEquals("1", store.readBestScore());
        // The extra frames let the bird fall and the board show; a new best earns medal 3.
        for (int frame = 0; frame < 100; frame++) {
            play.update(FRAME);
        }
        Image board = Emulator.render(play);
        assertEquals("top medal", 0xF5C518, Emulator.pixel(board, 50, 160));
        assertTrue("the bird drops to the ground", Emulator.<Integer>get(play, "birdY") + 24 > 256);
    }

    @Test
    public void fireOnTheBoardSpendsAPlayAndStartsAgain() {
        PlayScreen play = Emulator.startFromTitle();
        Emulator.press(Emulator.FIRE);
        // Without a flap the bird falls to the ground, which ends the game with no score.
        Emulator.waitFor(() -> gameOver(play));
        assertEquals("the ground ended it", 0, score(play));
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> Emulator.manager().getCurrent() != play);
        assertTrue(Emulator.manager().getCurrent() instanceof PlayScreen);
        assertEquals("3", store.readPlays());
    }

    @Test
    public void hitRuleAgreesWithThePipePicture() throws Exception {
        Image picture = Image.createImage("/ok.png");
        // Slot 3 puts the gap top at 320 × 4 / 16 = 80, so the gap spans screen rows 80 to 170.
        Obstacle pipe = new Obstacle(picture, 3, 100, 320);
        int[] alpha = new int[picture.getHeight()];
        picture.getRGB(alpha, 0, 1, 0, 0, 1, alpha.length);
        for (int row = 0; row < alpha.length; row++) {
            int y = pipe.y + row;
            // Opaque rows are pipe and must hit; clear rows are the gap.
            int expected = alpha[row] >>> 24 == 0 ? 0 : 2;
            assertEquals("row " + row, expected, pipe.checkHit(new Bounds(90, y, 20, 1)));
        }
        // From 100 to 118 lies in the gap; 70 is above 80 and 160 + 18 = 178 is below 170.
        assertEquals("in the gap", 0, pipe.checkHit(new Bounds(90, 100, 20, 18)));
        assertEquals("above the gap", 2, pipe.checkHit(new Bounds(90, 70, 20, 18)));
        assertEquals("below the gap", 2, pipe.checkHit(new Bounds(90, 160, 20, 18)));
        assertEquals("before the pipe", 0, pipe.checkHit(new Bounds(60, 0, 20, 18)));
        assertEquals("passed", 1, pipe.checkHit(new Bounds(140, 0, 20, 18)));
    }

    private static int medal(int best, int score) {
        RecordStorage.getInstance().saveBestScore("" + best);
        PlayScreen play = new PlayScreen();
        Emulator.set(play, "score", score);
        Emulator.call(play, "awardMedal");
        return Emulator.get(play, "medalIndex");
    }

    @Test
    public void medalRule() {
        assertEquals("a new best", 3, medal(4, 6));
        assertEquals("6", store.readBestScore());
        assertEquals("the best", 3, medal(9, 9));
        assertEquals("over two thirds", 2, medal(9, 7));
        assertEquals("over a third", 1, medal(9, 4));
        // Exactly a third, 3 of 9, is not over a third.
        assertEquals("a third or less", 0, medal(9, 3));
        assertEquals("nothing scored", 0, medal(0, 0));
    }
}
