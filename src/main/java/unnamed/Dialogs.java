package unnamed;

import core.FontBase;
import core.GraphicsContext;
import core.MessageBox;
import core.Scene;
import screen.FontHolder;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's full-screen Canvas: it paints the current scene through ScreenManager and hands it
 * the keys in the codes that the scenes test.
 */
public final class Dialogs extends Canvas {
   public static int screenWidth;
   public static int screenHeight;
   public static int width;
   public static int height;
   private static Dialogs instance;
   private final ScreenManager manager;
   private final GraphicsContext context = new GraphicsContext();
   private Image snapshot;

   public Dialogs(final GameLoop loop, final ScreenManager manager) {
      this.manager = manager;
      setFullScreenMode(true);
      // Read after full-screen mode is asked for. Both pairs of static fields hold the same size,
      // that of the last Dialogs made.
      screenWidth = width = getWidth();
      screenHeight = height = getHeight();
      // getInstance and prepareDialog use the last Dialogs made. Before one exists, prepareDialog
      // throws NullPointerException.
      instance = this;
   }

   public static Dialogs getInstance() {
      return instance;
   }

   public final void refresh() {
      repaint();
   }

   public final void setSnapshot(final Image image) {
      snapshot = image;
   }

   protected final void paint(final Graphics g) {
      // The one GraphicsContext is bound again to each paint's Graphics before the scene draws.
      context.setGraphics(g);
      manager.paint(context);
   }

   protected final void keyPressed(final int keyCode) {
      manager.keyPressed(toGameKey(keyCode));
   }

   protected final void keyRepeated(final int keyCode) {
      manager.keyRepeated(toGameKey(keyCode));
   }

   protected final void pointerPressed(final int x, final int y) {
      manager.pointerPressed(x);
   }

   /**
    * Up -1 and down -2 and the digits stay; left, right, fire and the soft keys become -4, -8,
    * -16, -32 and -64.
    */
   private static int toGameKey(final int keyCode) {
      // The tests press -5 for fire and -6, -7 for the soft keys, so scenes see -16, -32 and -64.
      // Keys that keyRepeated passes go through the same mapping.
      switch (keyCode) {
      case -3:
         return -4;
      case -4:
         return -8;
      case -5:
         return -16;
      case -6:
         return -32;
      case -7:
         return -64;
      default:
         return keyCode;
      }
   }

   public static FontBase getDefaultFont() {
      return FontHolder.fontBlue;
   }

   public static void prepareDialog() {
      instance.refresh();
   }

   /** A box whose left soft key answers yes and whose right soft key answers no. */
   public static MessageBox confirm(final String message, final Scene scene, final String leftLabel,
         final String leftCommand, final String rightLabel, final String rightCommand, final int timeout) {
      // Same as createMessageBox: the yes and no meaning lies only in the commands the caller
      // passes.
      return createMessageBox(message, scene, leftLabel, leftCommand, rightLabel, rightCommand, timeout);
   }

   public static MessageBox createMessageBox(final String message, final Scene scene, final String leftLabel,
         final String leftCommand, final String rightLabel, final String rightCommand, final int timeout) {
      return new MessageBox(message, scene, leftLabel, leftCommand, null, rightLabel, rightCommand, null, timeout);
   }

   /** Draws the command bar along the bottom of the screen with the soft keys' labels. */
   public static void drawSoftKeys(final GraphicsContext g, final String left, final String right,
         final String centre) {
      final FontBase font = getDefaultFont();
      // The bar is one font line plus 4 pixels tall, and text sits 2 pixels below its top. With a
      // 14-pixel line on a 320-pixel screen, the top is 302.
      final int top = screenHeight - font.getLineHeight() - 4;
      g.setColor(0xFDF5B1);
      g.fillRect(0, top, screenWidth, screenHeight - top);
      font.drawText(g, left, 4, top + 2);
      // Centred by its own width. On a 240-pixel screen, a 40-pixel label starts at 100.
      font.drawText(g, centre, (screenWidth - font.getTextWidth(centre)) / 2, top + 2);
      font.drawText(g, right, screenWidth - 4 - font.getTextWidth(right), top + 2);
   }
}
