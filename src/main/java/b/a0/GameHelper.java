/*
 * Static helpers shared across the app: path builders, stream helpers, preference flags, asset
 * counts, and small view and system utilities. Every item path derives from itemsDir, so each
 * painting has its own folder under the app's private files directory. unzip fills such a folder,
 * readFile and readText read from it, and copyToGallery copies a finished export out to the public
 * pictures folder. The only shared state is the two static fields: prefs must be assigned before
 * anything reads it, and loadingDialog is closed and cleared by dismissLoading.
 */
package b.a0;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Process;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.ads.AppSettings;
import app.game.util.Prefs;

import c.color.main.util.ItemFiles;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.calvofen.jesus.orm.ObjectBoxUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's central helper: item files, VIP state, counts, small view and system helpers.
 * app.game.util.AppUtils hands its same-meaning members on to these.
 */
public class GameHelper {
    /** The preferences file (set by AppInitializer). */
    public static SharedPreferences prefs;
    /** The shared "loading, please wait" dialog shown before an interstitial. */
    public static Dialog loadingDialog;

    /** Unpacked paintings live in itemsDir/itemId. */
    public static String itemsDir(Context context) {
        // This is the private files directory with an items folder added. Each path method below
        // appends the itemId folder and one file name to it.
        return context.getFilesDir().getPath() + File.separator + "items";
    }

    /** The colours file of data.zip: a JSON array of hex strings. */
    public static String colorsPath(Context context, String itemId) {
        return itemsDir(context) + File.separator + itemId + File.separator + "colors.json";
    }

    /** The region file of data.zip. */
    public static String regionsPath(Context context, String itemId) {
        return itemsDir(context) + File.separator + itemId + File.separator + "regions.json";
    }

    /** The finished picture, rendered at 1080 px. */
    public static String previewPath(Context context, String itemId) {
        return itemsDir(context) + File.separator + itemId + File.separator + "preview.jpg";
    }

    /** The thumbnail of the painting as it stands. */
    public static String thumbPath(Context context, String itemId) {
        return itemsDir(context) + File.separator + itemId + File.separator + "thumb.jpg";
    }

    /** The exported picture, copied into the gallery by copyToGallery. */
    public static String exportPath(Context context, String itemId) {
        return itemsDir(context) + File.separator + itemId + File.separator + "export.jpg";
    }

    /**
     * Writes every entry of the stream under destDir and returns true once the stream is
     * exhausted. Any I/O failure is printed and returned as false, and files already written stay
     * in place. The context is not used. Closing the ZipInputStream also closes the stream passed
     * in.
     */
    public static boolean unzip(Context context, InputStream zip, String destDir) {
        try (ZipInputStream in = new ZipInputStream(zip)) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A file entry may come without a separate directory entry, so its parent folder
                // is created for each file.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    // read returns -1 at the end of the current entry, which ends this loop;
                    // getNextEntry then moves on to the next entry.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null instead of throwing when the path cannot be opened, so callers must check the
     * result. The caller closes the returned stream. The context is not used.
     */
    public static InputStream openFile(Context context, String path) {
        try {
            return new FileInputStream(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** The whole text of a file, or "" when it cannot be read. */
    public static String readFile(String path) {
        // A missing or unreadable file gives the empty string, so the result cannot tell such a
        // file apart from an empty one.
        try (InputStream in = new FileInputStream(path)) {
            return readText(in);
        } catch (IOException e) {
            return "";
        }
    }

    /** The rest of a stream as UTF-8 text. */
    public static String readText(InputStream in) throws IOException {
        // All bytes are collected first and decoded once at the end. A multi-byte UTF-8 character
        // split across two 8192-byte reads is still decoded whole. The stream is not closed here.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void deleteFile(String dir, String fileName) {
        // The result of delete is ignored, so a missing file is skipped without notice.
        new File(dir, fileName).delete();
    }

    /** VIP (bought "vip"): no ads, no watermark. BannerLoader reads the same key. */
    public static boolean isVip(Context context) {
        // Any non-zero stored value counts as VIP. A missing key reads as 0, so a fresh install is
        // not VIP.
        return Prefs.getInt(context, "sp:remove:ads", 0) != 0;
    }

    public static void enableVip(Context context) {
        // Writes 1 under the same key that isVip reads.
        Prefs.getPrefs(context, null).edit().putInt("sp:remove:ads", 1).apply();
    }

    public static String hintText(Context context) {
        // hintText and bucketText both turn a count from the stored user assets into label text.
        // The context is not used.
        return String.valueOf(ObjectBoxUtils.getUserAssets().getHint());
    }

    public static String bucketText(Context context) {
        return String.valueOf(ObjectBoxUtils.getUserAssets().getBucket());
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void vibrate(Vibrator vibrator, long ms) {
        // A null vibrator is ignored.
        if (vibrator != null) {
            vibrator.vibrate(ms);
        }
    }

    public static void log(String message) {
        Log.d("paint", message);
    }

    /** A repeating "breathing" scale on a button, one breath per period. */
    public static void breathe(View view, int periodMs) {
        // Both axes go from 1 up to 1.08 and back within one period, repeating forever. For
        // periodMs 1200, each breath takes 1.2 s. The animator is not returned, so callers cannot
        // stop it through this method.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.08f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.08f, 1f));
        animator.setDuration(periodMs);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public static String processName(Context context) {
        // From Android P the name comes straight from Application. Before that, the running
        // process list is searched for this pid, and the empty string is returned when the list is
        // null or nothing matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /** One of the app's own live activities (not an ad SDK's), able to host the app-switch dialog. */
    public static boolean isAppActivity(Activity activity) {
        // Requires a live activity whose class name starts with the app's own package prefix, so
        // activities from other libraries are excluded.
        return activity != null && !activity.isFinishing()
                && activity.getClass().getName().startsWith("com.calvofen.jesus.");
    }

    public static void loadImage(Activity activity, View host, String itemId, String url, ImageView target,
                          RequestListener<Drawable> listener) {
        // Glide ties the load to host's lifecycle and rounds the corners by the configured radius.
        // The listener sees the load's success or failure. The activity and itemId are not used.
        Glide.with(host).load(url).transform(new RoundedCorners(AppSettings.cornerRadius))
                .listener(listener).into(target);
    }

    public static void dismissLoading() {
        // The field is cleared even when dismiss throws, so a broken dialog is not kept for the
        // next caller.
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    /** Copies the export into the public gallery and lets the media scanner list it. */
    public static void copyToGallery(Context context, String exportPath, String itemId) throws IOException {
        // Creates the pictures folder when missing and copies the export in 8192-byte chunks. It
        // then asks the media scanner to index the new file. A read or write failure is thrown
        // before the scan.
        File target = new File(ItemFiles.galleryPath(itemId));
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(exportPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, null, null);
    }

    /** The user has rated the app. */
    public static boolean isRated(Context context) {
        // A missing flag reads as false.
        return Prefs.getBoolean(context, "p_is_rated_us", false);
    }
}
