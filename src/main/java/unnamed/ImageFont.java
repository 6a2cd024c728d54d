/*
 * Draws and measures text with a bitmap font held in one vertical image strip. Each glyph occupies
 * an 8-pixel row, and a character's row is its position in charset. drawText copies that
 * full-width row and moves right by the character's entry in the advance table. measureText sums
 * the same advances.
 */
package unnamed;

import core.GraphicsContext;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageFont {
   private Image image;
   private String charset;
   private int glyphHeight;
   private int[] charWidths;
   private int imageWidth;

   public ImageFont(final String path, final String charset,
         final int size, final int[] advances) {
      // If the image fails to load, the error is printed and every field stays unset, so
      // measureText later returns -1.
      try {
         this.image = Image.createImage(path);
         this.imageWidth = image.getWidth();
         this.charset = charset;
         this.glyphHeight = 8;
         this.charWidths = advances;

      } catch (final IOException ex) {
         ex.printStackTrace();
      }
   }

   public final void drawText(final GraphicsContext context, final String text,
         final int x, final int y) {
      int offset = 0;

      for (int i = 0; i < text.length(); ++i) {
         final char ch = text.charAt(i);
         int index;
         // Characters missing from charset draw nothing and add no advance.
         if ((index = charset.indexOf(ch)) >= 0 && index < charset.length()) {
            // Glyph index 3 is read from y = 24.
            context.drawRegion(image, 0, index * glyphHeight,
                  imageWidth, glyphHeight, 0, x + offset, y, 0);
            // With charset "AB" and advances {5,7}, "AB" draws B at x+5, and measureText returns
            // 12.
            offset += charWidths[index];
         }
      }
   }

   public final int measureText(final String text) {
      // -1 signals that no image was loaded, as distinct from the width 0 of an empty string.
      if (image == null) {
         return -1;

      } else {
         int w = 0;

         for (int i = 0; i < text.length(); ++i) {
            final char ch = text.charAt(i);
            final int index;
            if ((index = charset.indexOf(ch)) != -1) {
               w += charWidths[index];
            }
         }

         return w;
      }
   }
}
