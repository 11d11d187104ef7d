/*
 * Static helpers for analytics, user identity and unlocks, device facts, file and image access,
 * starting or resetting a painting, and opening ads and other apps. Its only own state is pageType
 * and lastClickTime. The user id and unlock flags live in Prefs under sp: keys, and VIP goes
 * through GameHelper. Both painting entry points here go through startPainting, which turns the ad
 * switch off before PlayArea opens with request code 1111.
 */
package app.game.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.coloring.tm.monetize.AdRunEnvironment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.ads.AppSettings;
import app.analytics.AnalyticsHub;
import app.dialog.AdCallback;
import app.notify.NotificationData;
import app.notify.SampleNotification;
import app.ui.callback.CompleteCallback;

import b.a0.GameHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.calvofen.config.RequestClient;
import com.calvofen.jesus.PlayArea;
import com.calvofen.jesus.item.DataResponseEvent;
import com.calvofen.jesus.orm.ObjectBoxUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * The app's utilities under one name. Members that mean the same as one of b.a0.GameHelper hand on
 * to it; every event goes to AnalyticsHub.instance.
 */
public class AppUtils {
    /**
     * Set only through setPageType here.
     */
    public static int pageType;
    /**
     * Shared by every caller of isFastClick, so taps on different buttons count against each
     * other.
     */
    public static long lastClickTime;

    // ---- events ----

    public static void logEvent(String event) {
        AnalyticsHub.instance.logEvent(event);
    }

    public static void logEvent(String event, String info) {
        AnalyticsHub.instance.logEventWithInfo(event, info);
    }

    public static void logUserProperties(Context context) {
        // The info is the user id and vip or free, joined by a comma, for example "<uuid>,free".
        logEvent("user_properties", getUserId(context) + "," + (GameHelper.isVip(context) ? "vip" : "free"));
    }

    public static void onPermissionGranted(int code) {
        logEvent("permission_granted", String.valueOf(code));
    }

    public static void onImageLoadFailed(GlideException e, String cachePath, Context context) {
        // A null exception leaves the text after the last colon empty.
        logEvent("unexpected", "image load failed:" + cachePath + ":" + (e == null ? "" : e.getMessage()));
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static void notifyDataReady(int requestType) {
        // The event carries a null payload, so subscribers learn only the request type.
        EventBus.getDefault().post(new DataResponseEvent(requestType, null));
    }

    public static void log(String message) {
        GameHelper.log(message);
    }

    public static void setPageType(int type) {
        pageType = type;
    }

    /** True when this click follows the previous one within 500 ms. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Example: clicks at 1000 and 1400 ms count as fast, while 1400 and 2000 do not. The time
        // is stored even on a fast click, so tapping every 400 ms stays fast. The first call
        // compares against 0 and is never fast.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    // ---- user, VIP, unlocks ----

    public static String getUserId(Context context) {
        String id = Prefs.getString(context, "sp:uid");
        // The first call creates a random UUID and stores it; later calls return the stored id.
        if (id == null) {
            id = UUID.randomUUID().toString();
            Prefs.putString(context, "sp:uid", id);
        }
        return id;
    }

    public static boolean isVip(Context context) {
        return GameHelper.isVip(context);
    }

    public static void enableVip(Context context) {
        GameHelper.enableVip(context);
    }

    public static boolean isVideoUnlocked(Context context, String itemId) {
        // One key per item, so unlocks are tracked separately; an unset key means locked.
        return Prefs.getBoolean(context, "sp:unlock:" + itemId, false);
    }

    public static void setVideoUnlocked(Context context, String itemId) {
        Prefs.putBoolean(context, "sp:unlock:" + itemId, true);
    }

    public static String getHintText(Context context) {
        return GameHelper.hintText(context);
    }

    public static String getCoinText(Context context) {
        return GameHelper.bucketText(context);
    }

    public static String getRegionKey(int number) {
        // The key is just the decimal number, for example 12 becomes "12".
        return String.valueOf(number);
    }

    public static String padNumber(String value, int width) {
        // Left-pads with zeros, so ("7", 3) gives "007". A value already at least width long is
        // returned unchanged, never cut.
        StringBuilder builder = new StringBuilder(value);
        while (builder.length() < width) {
            builder.insert(0, '0');
        }
        return builder.toString();
    }

    // ---- device ----

    public static int dpToPx(Context context, float dp) {
        return GameHelper.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return GameHelper.screenWidth(context);
    }

    public static boolean isTablet(Context context) {
        // Compares the screen-size bits of screenLayout, so large and xlarge screens count as
        // tablets and normal phones do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Height in px of the banner the ad SDK places. */
    public static int getBannerSize(Activity activity) {
        // Always 50 dp converted to px, whatever the activity.
        return GameHelper.dpToPx(activity, 50);
    }

    /** Code 0: writing the exported picture to shared storage. */
    public static boolean checkPermission(Activity activity, int code) {
        // code is not read. The permission is only checked here, never requested.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // A package that is not installed throws NameNotFoundException, which becomes false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string if the lookup fails.
            return "";
        }
    }

    // ---- files ----

    public static String readFile(Context context, String name) {
        // The name is resolved inside the app's internal files folder.
        return GameHelper.readFile(new File(context.getFilesDir(), name).getPath());
    }

    public static void saveFile(Context context, String name, String content) throws IOException {
        // Overwrites any existing file with UTF-8 bytes. The stream is closed even on failure, and
        // an IOException goes to the caller.
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(content.getBytes("UTF-8"));
        }
    }

    public static String readAsset(Context context, String path) {
        // Any failure, including a missing asset, yields "", so callers cannot tell a missing
        // asset from an empty one.
        try (InputStream in = context.getAssets().open(path)) {
            return GameHelper.readText(in);
        } catch (Exception e) {
            return "";
        }
    }

    public static void deleteFile(String dir, String name) {
        GameHelper.deleteFile(dir, name);
    }

    public static String getSavedImagePath(Context context, String itemId) {
        return GameHelper.thumbPath(context, itemId);
    }

    // ---- images ----

    public static Bitmap loadAssetBitmap(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            // decodeStream gives null for data it cannot decode; exceptions are printed and also
            // give null.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void loadImage(Activity activity, View host, String itemId, String url, ImageView target,
                                 RequestListener<Drawable> listener) {
        GameHelper.loadImage(activity, host, itemId, url, target, listener);
    }

    public static void loadImageUri(Activity activity, View host, Uri uri, ImageView target) {
        // Rounds the image corners by AppSettings.cornerRadius, the same radius as the rest of the
        // covers.
        Glide.with(host).load(uri).transform(new RoundedCorners(AppSettings.cornerRadius)).into(target);
    }

    // ---- paintings ----

    /** A saved painting: continue it, or restart it from blank. */
    public static void showPaintingDialog(final Activity activity, final String itemId, boolean completed,
                                          final CompleteCallback onDone) {
        new AlertDialog.Builder(activity)
                .setMessage(completed ? R.string.painting_completed : R.string.painting_in_progress)
                .setPositiveButton(R.string.s_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPainting(activity, itemId);
                    }
                })
                .setNegativeButton(R.string.painting_restart, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restart overwrites the item's stored record with "inprogress", empty
                        // strings and 0, deletes its thumbnail, and runs onDone before the
                        // painting opens.
                        ObjectBoxUtils.updatePaintingItem("inprogress", itemId, "", "", "", 0);
                        new File(GameHelper.thumbPath(activity, itemId)).delete();
                        onDone.onComplete();
                        startPainting(activity, itemId);
                    }
                })
                .show();
    }

    private static void startPainting(Activity activity, String itemId) {
        // Turned off before PlayArea starts; nothing here turns it back on.
        AdRunEnvironment.setAdSwitchEnable(false);
        Intent intent = new Intent(activity, PlayArea.class);
        intent.putExtra("src", "src_normal");
        intent.putExtra("itemId", itemId);
        // The result returns to the activity's onActivityResult under code 1111.
        activity.startActivityForResult(intent, 1111);
    }

    /** Drops a painting's unpacked and downloaded data, so it is fetched and unpacked anew. */
    public static void refreshPaintingData(Activity activity, String itemId) {
        // File.delete just returns false for a missing file, so each of the three deletions runs
        // whatever the others do.
        new File(GameHelper.colorsPath(activity, itemId)).delete();
        new File(GameHelper.regionsPath(activity, itemId)).delete();
        new File(RequestClient.getZipPath(itemId)).delete();
    }

    /** The painting screen has done all completion work by now; nothing more is scheduled. */
    public static void scheduleCompletion(PlayArea playArea, long delayMs) {
    }

    // ---- ads and links ----

    /** Shows the loading dialog while a rewarded ad for the placement loads. */
    public static void showRewardLoading(Activity activity, String placement, AdCallback.AdLoadCallback callback) {
        // A new dialog is made for every call, so each load has its own cancel state.
        new AdCallback(activity).loadReward(placement, callback);
    }

    /** Opens the other app when it is installed, else its link (or its store page). */
    public static void openMoreApp(Context context, WebView webView, String packageName, String link) {
        try {
            // Null when the package is not installed or has no launcher activity.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                // A null or empty link falls back to the store scheme for that package.
                String url = link == null || link.isEmpty() ? "market://details?id=" + packageName : link;
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static NotificationData buildNotificationData(String title, String text) {
        // Every notification built here is a SampleNotification.
        return new SampleNotification(title, text);
    }
}
