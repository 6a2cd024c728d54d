package core;

import unnamed.Dialogs;

/**
 * Scrolling and key routing helper for a list shown by a {@link Scene}.
 */
public final class ListController {
	/** Fixed-point value of <code>1 / 10</code>. */
	private static final int defaultScale = FixedMath.divide(1, 10);
	
	/** The input cooldown for command changes in the interface */
	private int cooldown = 0;
	
	/**
	 * The currently selected {@link BaseComponent} of this
	 * {@link ListController}. While it is <code>null</code>, keys and updates
	 * are ignored.
	 */
	private BaseComponent selected;
	
	private Reserved reserved;
	
	/** The current scroll offset. */
	private int offset = 0;
	
	/** The maximum amount the scroll velocity changes by on one key press. */
	private int maxStep;
	
	/** The scene notified when the selection is confirmed. */
	private Scene listener;
	
	/** The current scroll speed, halved on each update. */
	private int scrollVelocity = 0;
	
	private int viewHeight;
	
	private boolean flag = false;
	
	/**
	 * The height and defaultOffset arguments are ignored; the view height is always 60.
	 */
	public ListController(int height, int defaultOffset, Scene interactCallbackListener) {
		listener = interactCallbackListener;
		viewHeight = 60;
		reserved = new Reserved();
		maxStep = Dialogs.height;
	}
	
	/**
	 * Returns true with no effect while nothing is selected, so keys are swallowed.
	 */
	public final boolean handleCommand(int command) {
		if (selected == null) {
			return true;
		}
		boolean commandConsumed = false;
		switch (command) {
		case -1:
		case -4:
			if (offset <= 0) {
				// nothing to scroll back to; the key is left unhandled
				break;
			}
			// One press changes the velocity by at most maxStep, and never by more than the
			// distance back to 0.
			if (offset > maxStep) {
				scrollVelocity -= maxStep;
			} else {
				scrollVelocity -= offset;
			}
			commandConsumed = true;
			cooldown = 500;
			break;
		case -2:
		case -8:
			// Only moves when the view's bottom edge sits above 0; else the key is still consumed
			// but nothing changes.
			if (offset + viewHeight < 0) {
				int topOffset = 0 - (offset + viewHeight);
				if (topOffset > maxStep) {
					scrollVelocity += maxStep;
				} else {
					scrollVelocity += topOffset;
				}
			}
			cooldown = 500;
			commandConsumed = true;
			break;
		}
		if (commandConsumed) {
			return true;
		} else if (command == -16) {
			listener.onCommand("list_select");
			return true;
		} else {
			return false;
		}
	}
	
	public final void update(int milliseconds) {
		if (selected == null) {
			return;
		}
		if(cooldown > 0) {
			cooldown -= milliseconds;
		}
		if (scrollVelocity != 0) {
			offset += scrollVelocity;
			// Halving makes the scroll ease out: a velocity of 40 adds 40, 20, 10, 5, 2, 1 over
			// later updates.
			scrollVelocity /= 2;
			// Both branches reset any non-zero offset to 0, so the offset always ends at 0.
			if (offset < 0) {
				offset = 0;
			} else if (offset > 0) {
				offset = 0;
			}
		}
	}
}
