package core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameLoop;

/**
 * Base MIDlet that owns one GameLoop; subclasses supply initGame for the first start only.
 */
public abstract class IMainMIDlet extends MIDlet {
	/**
	 * The controller of this application, created with this MIDlet and its
	 * {@link Display}.
	 */
	protected GameLoop controller;
	
	/** The display attached to this MIDlet */
	private Display display;
	
	public IMainMIDlet() {
		controller = new GameLoop(this, (display = Display.getDisplay(this)));
	}
	
	protected void destroyApp(boolean unconditional) {
		controller.halt();
	}
	
	protected void pauseApp() {
		controller.pause();
	}
	
	/**
	 * startApp also runs after pauseApp, so the controller's started state picks between first
	 * setup and resume.
	 */
	protected void startApp() {
		if (!controller.isStarted()) {
			initGame();
		} else {
			controller.resumeLoop();
		}
	}

	/**
	 * Called from {@link #startApp()} while the controller has not been started
	 * yet.
	 */
	protected abstract void initGame();
}
