/*
 * Weighs red, green and blue as 299:587:114; a sum below 128000, such as pure red's 76245, counts
 * as dark.
 */
package app.util;

import android.graphics.Color;

public class ColorUtils {
    /** Dark colours get a white label. */
    public static boolean isDarkColor(int color) {
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 < 128000;
    }
}
