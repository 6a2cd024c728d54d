package screen;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import javax.microedition.lcdui.Image;

import core.GraphicsContext;
import core.MessageBox;
import core.Scene;
import unnamed.GameLoop;
import unnamed.ScreenManager;

/**
 * Starts the game headless in MicroEmulator, once in the JVM of a test class, and drives it as
 * the phone would: its keys go to the game's Canvas.
 */
final class Emulator {
    /**
     * Raw key codes, before Dialogs.toGameKey turns them into -16, -32 and -64.
     */
    static final int FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /**
     * Synchronized and guarded by GameLoop.instance, so all test classes in one JVM share one
     * running game.
     */
    static synchronized void start() {
        if (GameLoop.instance == null) {
            // --usesystemclassloader makes the game's classes, and statics such as
            // GameLoop.instance, the ones the tests read. 240 by 320 is the size that render and
            // the pixel checks assume.
            Thread host = new Thread(() -> Headless.main(new String[] {"--usesystemclassloader",
                    "--resizableDevice", "240", "320", "--propertiesjad", "src/main/jad/MCity.jad", "screen.MCity"}));
            // A daemon, so the host thread does not keep the JVM alive after the tests.
            host.setDaemon(true);
            host.start();
            // start returns only once the title is the current scene.
            waitFor(() -> GameLoop.instance != null && manager().getCurrent() instanceof MenuScreen);
        }
    }

    static ScreenManager manager() {
        return GameLoop.instance.getManager();
    }

    /** Hands the scene to the game loop, as the game does, and waits until it is current. */
    static <T extends Scene> T show(T scene) {
        manager().queue(scene);
        waitFor(() -> manager().getCurrent() == scene);
        return scene;
    }

    /** Shows a new title screen and presses FIRE on it. */
    static PlayScreen startFromTitle() {
        show(new MenuScreen());
        press(FIRE);
        waitFor(() -> manager().getCurrent() instanceof PlayScreen);
        return (PlayScreen) manager().getCurrent();
    }

    /**
     * Pauses the MIDlet as the host does when its window is minimised, and waits until the frame
     * under way has ended and the loop sleeps: a paused loop neither updates nor paints.
     */
    static void pause() {
        MIDletBridge.getMIDletAccess().pauseApp();
        waitFor(() -> GameLoop.instance.getState() == Thread.State.TIMED_WAITING);
    }

    static void press(int keyCode) {
        // Goes through the host's display as a real key would, so Dialogs.toGameKey maps it.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
    }

    static void waitFor(BooleanSupplier condition) {
        // Ten seconds. fail throws, so the loop never runs past that.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        // The field must be declared by the object's own class, not a superclass. Otherwise
        // NoSuchFieldException becomes an AssertionError.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * The cast is unchecked, so a wrong type shows only where the caller uses the value, as a
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        try {
            return (T) field(owner, name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object call(Object owner, String name) {
        try {
            // Only methods with no parameters, declared on the object's own class.
            Method method = owner.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            // An exception thrown by the method itself comes as InvocationTargetException, and so
            // as an AssertionError.
            return method.invoke(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of a box: its lines, joined again at the spaces where they broke. */
    static String text(MessageBox box) {
        // Each line is trimmed and one space goes back between lines. A line broken elsewhere than
        // at a space gains a space.
        Vector lines = get(box, "lines");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            text.append(i == 0 ? "" : " ").append(((String) lines.elementAt(i)).trim());
        }
        return text.toString();
    }

    /** Draws the scene as the canvas does, into a picture of the screen. */
    static Image render(Scene scene) {
        Image screen = Image.createImage(240, 320);
        GraphicsContext context = new GraphicsContext();
        context.setGraphics(screen.getGraphics());
        scene.render(context, true);
        return screen;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops alpha, so the colour compares with a 0xRRGGBB constant.
        return rgb[0] & 0xFFFFFF;
    }
}
