/*
 * Drives the game's frame loop on its own thread. show() queues the first scene, makes the canvas
 * current and starts the thread. Each frame, run() lets ScreenManager apply a pending scene
 * switch, then updates the current scene with the milliseconds since the last frame. It repaints
 * synchronously and sleeps toward a 40 ms frame. pause() and resumeLoop() flip a flag that stops
 * update and paint without ending the loop. Timing figures are published as strings to GameData.
 */
package unnamed;

import core.IMainMIDlet;
import core.Scene;
import screen.GameData;

import javax.microedition.lcdui.Display;

public final class GameLoop extends Thread {
   private IMainMIDlet midlet;
   private ScreenManager manager;
   private Dialogs canvas;
   private Display display;
   private boolean started;
   /**
    * Volatile because halt(), pause() and resumeLoop() run on other threads while run() reads
    * these flags.
    */
   private volatile boolean running;
   private volatile boolean paused;
   private long lastFrameTime;
   private long pauseOffset;
   /**
    * Set by the constructor so that Menu can reach the manager without a reference.
    */
   public static GameLoop instance;

public final IMainMIDlet getMidlet() {
   return midlet;
}

public final Dialogs getCanvas() {
   return canvas;
}

public GameLoop(final IMainMIDlet midlet, final Display display) {
   this.midlet = midlet;
   this.display = display;
   started = false;
   paused = false;
   manager = new ScreenManager(this);
   canvas = new Dialogs(this, manager);
   instance = this;
}

public final synchronized void show(final Scene screen) {
   started = true;
   paused = false;
   manager.queue(screen);
   display.setCurrent(canvas);
   running = true;
   lastFrameTime = System.currentTimeMillis();
   // Thread.start() may run only once, so show() must be called once per instance.
   start();
}

/**
 * The loop exits after its current iteration finishes.
 */
public final synchronized void halt() {
   running = false;
   manager.disposeCurrent();
   started = false;
}

public final ScreenManager getManager() {
   return manager;
}

public final synchronized void pause() {
   if (!paused) {
      paused = true;
      manager.pause();
   }
}

public final synchronized void resumeLoop() {
   if (paused) {
      manager.resume();
      // The paused time is not game time: the next frame counts from now.
      lastFrameTime = System.currentTimeMillis();
      paused = false;
   }
}

public final boolean isStarted() {
   return started;
}

   private int frameDelay = 40;
   private int frameCount = 0;
   /**
    * Static so that ScreenManager can reset it to 0 on each scene switch.
    */
   public static long maxFrameTime = 0;
   
   public final void run() {
      while(running) {
      	frameCount++;
          long frameStart = System.currentTimeMillis();
          long frameTime = 0;
          if (!this.paused) {
              this.manager.applyPending();
              long time = System.currentTimeMillis();
              // Time that ScreenManager spent switching scenes is added to the base. For example,
              // with a base of 1000, a 300 ms switch and a current time of 1340, delta is 40
              // rather than 340.
              this.lastFrameTime += this.pauseOffset;
              this.pauseOffset = 0L;
              int delta = (int)(time - this.lastFrameTime);
              // Two frames in the same millisecond give a delta of 0. The update is then skipped
              // and lastFrameTime is kept, so the time carries over to the next frame.
              if (delta > 0) {
            	GameData.frameDeltaText = String.valueOf(delta);
              	
                  this.manager.update(delta);
                  this.lastFrameTime = time;
              }

              long paintStart = System.currentTimeMillis();
              canvas.repaint();
              // serviceRepaints blocks until painting finishes, which lets paintTime measure the
              // real paint.
              canvas.serviceRepaints();
              long paintTime = System.currentTimeMillis() - paintStart;
              GameData.paintTimeText = String.valueOf(paintTime);
          }

          if (this.running) {
              frameTime = System.currentTimeMillis() - frameStart;
              if (frameTime > maxFrameTime) {
                  maxFrameTime = frameTime;
              }
              GameData.maxFrameTimeText = String.valueOf(maxFrameTime);
              GameData.frameTimeText = String.valueOf(frameTime);
              try {
                  // A 15 ms frame sleeps 25 ms. A 50 ms frame still sleeps 1 ms, so other threads
                  // get a turn.
                  sleep((this.running && frameTime <= this.frameDelay) ? (this.frameDelay - frameTime) : 1);
                  yield();
              } catch (InterruptedException e) {
              }
          }
      }
  }

   /**
    * Consumed once and cleared by the next unpaused frame.
    */
   public final void setPauseOffset(final long time) {
      pauseOffset = time;
   }
}
