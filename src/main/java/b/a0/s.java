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
public class s {
    /** The preferences file (set by AppInitializer). */
    public static SharedPreferences b_4;
    /** The shared "loading, please wait" dialog shown before an interstitial. */
    public static Dialog c_4;

    /** Unpacked paintings live in G/itemId. */
    public static String G(Context context) {
        return context.getFilesDir().getPath() + File.separator + "items";
    }

    /** The colours file of data.zip: a JSON array of hex strings. */
    public static String K(Context context, String itemId) {
        return G(context) + File.separator + itemId + File.separator + "colors.json";
    }

    /** The region file of data.zip. */
    public static String W(Context context, String itemId) {
        return G(context) + File.separator + itemId + File.separator + "regions.json";
    }

    /** The finished picture, rendered at 1080 px. */
    public static String L(Context context, String itemId) {
        return G(context) + File.separator + itemId + File.separator + "preview.jpg";
    }

    /** The thumbnail of the painting as it stands. */
    public static String X(Context context, String itemId) {
        return G(context) + File.separator + itemId + File.separator + "thumb.jpg";
    }

    /** The exported picture, copied into the gallery by y. */
    public static String c0(Context context, String itemId) {
        return G(context) + File.separator + itemId + File.separator + "export.jpg";
    }

    public static boolean I0(Context context, InputStream zip, String destDir) {
        try (ZipInputStream in = new ZipInputStream(zip)) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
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

    public static InputStream O(Context context, String path) {
        try {
            return new FileInputStream(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** The whole text of a file, or "" when it cannot be read. */
    public static String c(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readText(in);
        } catch (IOException e) {
            return "";
        }
    }

    /** The rest of a stream as UTF-8 text. */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void C(String dir, String fileName) {
        new File(dir, fileName).delete();
    }

    /** VIP (bought "vip"): no ads, no watermark. BannerLoader reads the same key. */
    public static boolean n0(Context context) {
        return Prefs.getInt(context, "sp:remove:ads", 0) != 0;
    }

    public static void E0(Context context) {
        Prefs.getPrefs(context, null).edit().putInt("sp:remove:ads", 1).apply();
    }

    public static String N(Context context) {
        return String.valueOf(ObjectBoxUtils.getUserAssets().getHint());
    }

    public static String I(Context context) {
        return String.valueOf(ObjectBoxUtils.getUserAssets().getBucket());
    }

    public static int D(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int T(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void R0(Vibrator vibrator, long ms) {
        if (vibrator != null) {
            vibrator.vibrate(ms);
        }
    }

    public static void A(String message) {
        Log.d("paint", message);
    }

    /** A repeating "breathing" scale on a button, one breath per period. */
    public static void G0(View view, int periodMs) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.08f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.08f, 1f));
        animator.setDuration(periodMs);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public static String M(Context context) {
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
    public static boolean g0(Activity activity) {
        return activity != null && !activity.isFinishing()
                && activity.getClass().getName().startsWith("com.calvofen.jesus.");
    }

    public static void q0(Activity activity, View host, String itemId, String url, ImageView target,
                          RequestListener<Drawable> listener) {
        Glide.with(host).load(url).transform(new RoundedCorners(AppSettings.cornerRadius))
                .listener(listener).into(target);
    }

    public static void x() {
        if (c_4 != null) {
            try {
                if (c_4.isShowing()) {
                    c_4.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            c_4 = null;
        }
    }

    /** Copies the export into the public gallery and lets the media scanner list it. */
    public static void y(Context context, String exportPath, String itemId) throws IOException {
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
    public static boolean d0(Context context) {
        return Prefs.getBoolean(context, "p_is_rated_us", false);
    }
}
