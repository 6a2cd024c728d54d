/*
 * Holds the current and pending Scene for GameLoop. queue() records the next scene, and the loop
 * thread calls applyPending() each frame to swap it in. Update, paint, key and pointer calls are
 * then forwarded to the current scene. Every method except getCurrent is synchronized on this
 * object, so input from the UI thread cannot interleave with a swap. The fullRepaint flag makes
 * the first paint after a swap or resume a full render.
 */
package unnamed;

import core.GraphicsContext;
import core.Scene;

import javax.microedition.lcdui.Image;

public final class ScreenManager {
	/**
	 * Static, so the most recently constructed manager's loop is the one used.
	 */
	private static GameLoop game;
	private Scene current;
	private Scene pending;
	private boolean fullRepaint;

	  public ScreenManager(final GameLoop loop) {
      game = loop;
      current = null;
      pending = null;
   }

   public final synchronized void queue(final Scene screen) {
      // While a scene is pending, later queue calls are dropped until applyPending runs.
      if (pending == null) {
         pending = screen;
      }
      
   }

   public final synchronized void applyPending() {
      if (pending != null) {
         try {
            Image image = null;
            final long time = System.currentTimeMillis();
            GraphicsContext context = null;
             // Only when the incoming scene has a dialog is the outgoing scene rendered into a
             // screen-sized image and handed to the canvas through setSnapshot.
             if (pending.getDialog() != null) {
               image = Image.createImage(Dialogs.screenWidth,
            		   Dialogs.screenHeight);
               (context = new GraphicsContext())
                     .setGraphics(image.getGraphics());
            }

            if (current != null) {
               if (context != null) {
                  current.render(context, true);
                  
                  game.getCanvas().setSnapshot(image);
               }
               // onHide and onShow are static calls on Scene, not calls on the instance being
               // swapped.
               Scene.onHide();
            }

            current = pending;
            if (current != null) {
                Scene.onShow();
            }

            final long time2 = System.currentTimeMillis();
            // The swap's duration becomes GameLoop's pause offset, which keeps it out of the next
            // update delta.
            game.setPauseOffset(time2 - time);
            fullRepaint = true;
         } catch (final Throwable ex) {
            ex.printStackTrace();
         }
         // Cleared even after an exception, so a failing switch is not retried every frame.
         pending = null;
         // Resetting the peak keeps the switch cost from counting as a slow frame.
         GameLoop.maxFrameTime = 0L;
      }
   }

   public final synchronized void disposeCurrent() {
      if (current != null) {
         Scene.onHide();
      }

      current = null;
   }

   public final synchronized void update(final int delta) {
      if (current != null) {
         current.update(delta);
      }
   }

   public final synchronized void paint(final GraphicsContext context) {
      if (current != null) {
         // After a swap or resume, one full render is done, and later frames render incrementally.
         if (fullRepaint) {
            current.render(context, true);
            fullRepaint = false;
         } else {
            current.render(context, false);
         }
      }
   }

   public final synchronized void keyPressed(final int keyCode) {
      if (current != null) {
         current.dispatchKey(keyCode);
      }
   }

   public final synchronized void keyRepeated(final int keyCode) {
      if (current != null) {
         // Repeated keys go to the HUD handler rather than to dispatchKey.
         current.handleHudKey(keyCode);
      }
   }

   public final synchronized void pointerPressed(final int x) {
      if (current != null) {
         // Only the x coordinate reaches the scene.
         current.checkKey(x);
      }
   }

   public final synchronized void pause() {
      if (current != null) {
    	  Scene.pauseGame();
      }
   }

   public final synchronized void resume() {
      if (current != null) {
         fullRepaint = true;
         Scene.resumeGame();
      }
   }

   public final Scene getCurrent() {
      return current;
   }
}
