package unnamed;

/**
 * A box given by its corner and size: the bird's, which PlayScreen moves and hands to
 * Obstacle.checkHit.
 */
public final class Bounds {
   public int x;
   public int y;
   public int width;
   public int height;

   /**
    * The corner is the top-left one, since checkHit adds width to x and height to y.
    */
   public Bounds(final int x, final int y, final int width, final int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }
}
