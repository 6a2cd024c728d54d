/*
 * Keeps the bitmap fonts and size rectangles that the screen package shares in static fields. The
 * static initializer fixes the size rectangles. fontBlue and fontWhite stay null until loadFonts
 * runs, which MCity.initGame does before any screen is shown.
 */
package screen;

import core.BitmapFont;
import unnamed.Rect;

public final class FontHolder {

    public static BitmapFont fontBlue;
    public static BitmapFont fontWhite;
    public static final Rect sizeSmall;
    public static final Rect sizeMedium;
    public static Rect sizeLarge;

    static {
        new Rect(1, 1, 1, 1);
        new Rect(3, 4, 5, 4);
        new Rect(0, 5, 0, 5);
        new Rect(0, 2, 0, 3);
        new Rect(1, 5, 1, 5);
        new Rect(0, 5, 0, 5);
        new Rect(5, 7, 3, 5);
        sizeSmall = new Rect(6, 4, 8, 4);
        sizeMedium = new Rect(3, 3, 3, 3);
        new Rect(1, 2, 2, 2);
        new Rect(1, 10, 2, 10);
        sizeLarge = new Rect(3, 5, 3, 5);
    }

    public static void loadFonts() {
        try {
            new BitmapFont("/w_32_number.bmf");
            fontWhite = new BitmapFont("/white_font.bmf");
            new BitmapFont("/white_font.bmf");
            new BitmapFont("/font_y_11.bmf");
            new BitmapFont("/name.bmf");
            new BitmapFont("/font_y_11.bmf");
            new BitmapFont("/white_font.bmf");
            fontBlue = new BitmapFont("/b_11_r.bmf");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
