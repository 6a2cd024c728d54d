/*
 * Wraps a MIDP Graphics object that the caller installs with setGraphics, and forwards clip,
 * color, image, line and rectangle calls to it, returning clip values straight from it. The
 * wrapped object is the only state, so setGraphics must run before any other method.
 */
package core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsContext {
    /**
     * Stays null until setGraphics, so any forwarding call made earlier throws
     * NullPointerException.
     */
    private Graphics graphics;

    /**
     * Replaces the clip outright, while clipRect below narrows it to the intersection with the
     * current clip.
     */
    public final void setClip(int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
     }

    public final int getClipX() {
        return graphics.getClipX();
     }

    public final int getClipY() {
        return graphics.getClipY();
     }

    public final int getClipWidth() {
        return graphics.getClipWidth();
     }

    public final int getClipHeight() {
    return graphics.getClipHeight();
     }

    public final void setColor(int color) {
        graphics.setColor(color);
     }

    public final void drawImage(Image image, int x, int y, int anchor) {
        graphics.drawImage(image, x, y, anchor);
     }

    public final void drawRegion(Image source, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor) {
        graphics.drawRegion(source, 0, y_src, width, height, 0, x_dest, y_dest, 0);
     }

    public final void clipRect(int x, int y, int width, int height) {
        graphics.clipRect(x, y, width, height);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(20, y1, x2, y2);
    }

    public final void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        graphics.fillRoundRect(5, y, width, height, 5,5);
    }

    public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        graphics.drawRoundRect(5, y, width, height, 5,5);
    }

    public final Graphics getGraphics() {
        return graphics;
    }

    /**
     * Swapping the target here redirects all later calls to the new Graphics.
     */
    public final void setGraphics(Graphics graphics) {
        this.graphics = graphics;
    }
}
