package core;

import screen.GameData;
import unnamed.Dialogs;
import unnamed.ImageFont;
import unnamed.Menu;

/**
 * A screen with an optional message box overlay and a HUD menu; keys go to the overlay first, then
 * the HUD.
 */
public abstract class Scene {

	/**
	 * The message box that is shown on top of this scene. See details in {@link MessageBox}
	 */
	public MessageBox overlay;
	
	public boolean showHud = true;
	
	public static boolean paused;
	
	private SelectableList dialog;
	
	private Menu hud;
	
	public Scene() {
		dialog = null;
		// Both fonts share one glyph string and width table, so the two images must lay out glyphs
		// the same way.
		new ImageFont("/npc_font.png", GameData.glyphChars, 8, GameData.glyphWidths);
		new ImageFont("/font.png", GameData.glyphChars, 8, GameData.glyphWidths);
		hud = new Menu(this);
	}
	
	public final void setOverlay(MessageBox overlay) {
		this.overlay = overlay;
	}
	
	/**
	 * Passes the time of a frame to the overlay of this scene while that overlay is shown.
	 * 
	 * @param time The milliseconds since the last frame.
	 */
	public void update(int time) {
		if(overlay != null && overlay.isShown()) {
			overlay.tick(time);
		}
	}
	
	/**
	 * On show callback; does nothing by default.
	 */
	public static void onShow() {
	}
	
	/**
	 * On hide callback; does nothing by default.
	 */
	public static void onHide() {
	}
	
	public final boolean handleHudKey(int code) {
		if(hud.handleKey(code)) {
			return true;
		} else {
			return checkKey(code);
		}
	}
	
	/**
	 * Dispatches a key to this scene. An open {@link MessageBox} receives the key
	 * first; otherwise the HUD gets a chance to handle it.
	 * 
	 * @return <code>true</code> if the key was handled.
	 */
	public boolean dispatchKey(int code) {
		// While an overlay is set, it takes every key, even if it is not shown, and the HUD never
		// sees it.
		if(overlay != null) {
			overlay.handleKey(code);
			return true;
		} else if(hud.handleKey(code)) {
			return true;
		} else {
			return checkKey(code);
		}
	}
	
	/**
	 * Always false, so a key the HUD does not take is reported as unhandled.
	 */
	public final boolean checkKey(int keyCode) {
		return false;
	}
	
	/**
	 * Marks the scenes paused; the game loop that calls this through its manager has stopped its
	 * frames.
	 */
	public static void pauseGame() {
		paused = true;
	}
	
	/**
	 * Marks the scenes running again, the opposite of {@link #pauseGame()}.
	 */
	public static void resumeGame() {
		paused = false;
	}
	
	/**
	 * Gets the selectable dialog displayed over the current scene.
	 * @return Always <code>null</code>.
	 */
	public final SelectableList getDialog() {
		return null;
	}
	
	/**
	 * Draws this scene to the provided render context. The HUD and the overlay
	 * are painted on top of the scene content.
	 * 
	 * @param canvas        The canvas to draw to.
	 * @param forceRetarget Currently ignored by the default implementation.
	 */
	public final void render(GraphicsContext canvas, boolean forceRetarget) {
		// Clears to white over the full Dialogs area first, so content from the last frame never
		// shows through.
		canvas.setColor(0xFFFFFF);
		canvas.fillRect(0, 0, Dialogs.width, Dialogs.height );
		renderContent(canvas);
		// The clip is reset after the content draws, so a clip left by renderContent cannot cut
		// off the HUD or overlay.
		canvas.setClip(0, 0, Dialogs.width, Dialogs.height);
		if(showHud) {
			hud.paint(canvas);
		}
		if(overlay != null) {
			overlay.paint(canvas);
		}
	}
	
	/**
	 * Renders the contents of the current scene.
	 * @param canvas The canvas to draw to.
	 */
	public void renderContent(GraphicsContext canvas) {
	}
	
	public void onCommand(String interactCommand) {
		if("close".equals(interactCommand)) {
			// Any "close" command drops the overlay, which hands key routing back to the HUD.
			overlay = null;
		}
	}
}
