/*
 * Rotates an image about its centre by inverse mapping in 8.8 fixed point: each destination pixel
 * looks back to the source pixel that lands on it. Source coordinates are clamped, so areas
 * outside the original repeat its edge pixels, and the result keeps the source size.
 */
package screen;

import javax.microedition.lcdui.Image;

public final class ImageRotator {

    public static Image rotateImage(Image source, float degrees) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] srcPixels = new int[width * height];
        int[] dstPixels = new int[width * height];
        source.getRGB(srcPixels, 0, width, 0, 0, width, height);
        double radians;
        float sin = (float)Math.sin(radians = degrees * Math.PI / 180.0D);
        float cos = (float)Math.cos(radians);
        // 8.8 fixed point
        int sinFixed = (int)(256.0F * sin);
        int cosFixed = (int)(256.0F * cos);
        int rowOffset = -(height >> 1);

        for(int row = 0; row < height; ++row) {
            int dst = row * width;
            // Column 0 maps back to (-w/2, rowOffset) rotated and re-centred, and each later
            // column adds (cos, -sin). At 0 degrees sinFixed is 0 and cosFixed is 256, so srcX
            // starts at 0 and srcY at row << 8, giving a straight copy.
            int srcX = rowOffset * sinFixed - (width >> 1) * cosFixed + (width >> 1 << 8);
            int srcY = rowOffset * cosFixed + (width >> 1) * sinFixed + (height >> 1 << 8);

            for(int col = 0; col < width; ++col) {
                int px = srcX >> 8;
                int py = srcY >> 8;
                if (px < 0) {
                    px = 0;
                }

                if (py < 0) {
                    py = 0;
                }

                if (px > width - 1) {
                    px = width - 1;
                }

                if (py > height - 1) {
                    py = height - 1;
                }

                dstPixels[dst++] = srcPixels[px + py * width];
                srcX += cosFixed;
                srcY -= sinFixed;
            }

            ++rowOffset;
        }

        Image result = null;

        try {
            // Any exception from createRGBImage is swallowed and null is returned.
            result = Image.createRGBImage(dstPixels, width, height, true);
        } catch (Exception e) {
        }

        return result;
    }

}
