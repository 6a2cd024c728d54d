package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A pipe. Its image holds the upper pipe, the gap and the lower pipe in one column, the gap
 * GAP pixels tall in the middle of the image, so the picture and the hit rule agree.
 */
public final class Obstacle {
   private static final int GAP = 90;
   public Image image;
   public int x;
   public int y;
   public int width;
   /** The score that passing this pipe gives. */
   public int order;
   private int screenHeight;
   private int gapTop;

   public Obstacle(final Image image, final int slot, final int x, final int screenHeight) {
      this.image = image;
      this.width = image.getWidth();
      this.screenHeight = screenHeight;
      this.x = x;
      // image and screenHeight are set first, because reset reads both.
      reset(slot, false);
   }

   /**
    * Places the gap at a slot from 1, the highest, to 5, the lowest: its top is (slot + 1)
    * sixteenths of the screen down, 40 to 120 on a 320-pixel screen. PlayScreen passes false for
    * the flag, which a pipe does not use.
    */
   public final void reset(final int slot, final boolean flag) {
      gapTop = screenHeight * (slot + 1) / 16;
      // The image is centred on the gap. For a 410-pixel image, (410 - 90) / 2 = 160, so y =
      // gapTop - 160.
      y = gapTop - (image.getHeight() - GAP) / 2;
   }

   public final void setX(final int x) {
      this.x = x;
   }

   /**
    * @return 2 when the box touches the pipe above or below the gap, 1 once the box has passed
    *         the pipe, else 0.
    */
   public final int checkHit(final Bounds box) {
      // Passing is tested first, so a box beyond the pipe never counts as a hit.
      if (box.x >= x + width) {
         return 1;
      }
      // Touching edges do not count: a box ending at x, or at gapTop + GAP exactly, is clear.
      if (box.x + box.width > x && (box.y < gapTop || box.y + box.height > gapTop + GAP)) {
         return 2;
      }
      return 0;
   }
}
