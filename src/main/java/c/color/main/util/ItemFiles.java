/*
 * Paths and image writing for a finished picture. imagePath puts share.jpg beside the item's other
 * files under GameHelper.itemsDir, and galleryPath names paint_ plus the itemId in the public
 * Pictures folder. saveImage decodes the stored preview, optionally stamps the watermark, and
 * writes a full-quality JPEG. watermark draws the app label onto a mutable bitmap.
 */
package c.color.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;

import b.a0.GameHelper;

import com.calvofen.jesus.GameApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The files of a finished picture: the image shared (the 1080 px preview, with the watermark when
 * it is on) and the copy in the public gallery.
 */
public class ItemFiles {

    public static String imagePath(String itemId) {
        // Uses the application context held in GameApp.appContext, so that field must be set
        // before this is called.
        return GameHelper.itemsDir(GameApp.appContext) + File.separator + itemId + File.separator + "share.jpg";
    }

    public static String galleryPath(String itemId) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()
                + File.separator + "paint_" + itemId + ".jpg";
    }

    /**
     * Writes the preview of GameHelper.previewPath to path, with the watermark drawn on it when
     * asked. A preview that can't be read or a file that can't be written is thrown to the caller.
     */
    public static void saveImage(Context context, String path, String itemId, boolean watermark) throws IOException {
        Bitmap preview;
        try (FileInputStream in = new FileInputStream(GameHelper.previewPath(context, itemId))) {
            preview = BitmapFactory.decodeStream(in);
        }
        if (preview == null) {
            throw new IOException("no preview for " + itemId);
        }
        // A decoded bitmap may be immutable, and drawing through a Canvas needs a mutable one. So
        // a mutable ARGB_8888 copy is made and the decoded bitmap is freed at once.
        Bitmap image = preview.copy(Bitmap.Config.ARGB_8888, true);
        preview.recycle();
        if (watermark) {
            watermark(context, image);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            image.recycle();
        }
    }

    /**
     * The app's name in the bottom right corner.
     */
    public static void watermark(Context context, Bitmap image) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Black at alpha 0x99, about 60% opaque.
        paint.setColor(0x99000000);
        // Text height scales with the image: a 1080 px wide image gets 45 px text.
        paint.setTextSize(image.getWidth() / 24F);
        paint.setTextAlign(Paint.Align.RIGHT);
        String name = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        // The text is right-aligned at 97% of the width, with its baseline at 97% of the height.
        // On a 1080×1080 image, the text ends at x 1047.6 and sits on y 1047.6.
        new Canvas(image).drawText(name, image.getWidth() * 0.97F, image.getHeight() * 0.97F, paint);
    }
}
