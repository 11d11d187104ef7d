/*
 * Creates a size-wide ARGB_8888 bitmap whose height follows the drawable's aspect ratio, and draws
 * the drawable into it.
 */
package com.calvofen.game.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Draws a drawable into a new bitmap of the given width, keeping its aspect ratio.
 */
public class ImageUtils {

    public static Bitmap toBitmap(Drawable drawable, int size) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // A 200×100 drawable at size 540 gives a height of 270. A drawable without an intrinsic
        // size, such as a colour, gets a square.
        int bitmapHeight = width > 0 && height > 0 ? Math.round(size * (float) height / width) : size;
        Bitmap bitmap = Bitmap.createBitmap(size, bitmapHeight, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, bitmapHeight);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
