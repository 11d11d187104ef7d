/*
 * Turns a push payload map into a custom-layout notification that is shown only while the app is
 * not in the foreground. showFromPush picks currentMessage, either from key "t" or as a greeting
 * chosen by the "time" hour. sendWhenBackground then checks foreground state and notification
 * permission and sets notificationManager. showNotification builds the channel, builder and
 * RemoteViews. When key "u" holds an image URL, Glide loads it and the notification is posted from
 * the load callback; otherwise, or when the load fails, showBuilt posts it. Every post uses id
 * 888, so a new push replaces the visible one.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.game.util.AppUtils;
import app.util.UsageTracker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calvofen.jesus.Launcher;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class NotificationHelper {
    /**
     * Keyed by hour as a string; only "10", "16" and "20" are present, and any other hour gets an
     * empty message.
     */
    public static final Map<String, GreetingMessage> greetingsByHour = new HashMap();
    public static final NotificationHelper instance = new NotificationHelper();
    public NotificationManagerCompat notificationManager;
    /**
     * Replaced by each showFromPush call before the notification is built; showNotification and
     * the image callbacks read it afterwards.
     */
    public GreetingMessage currentMessage = new GreetingMessage("", R.mipmap.a, "333333");

    static {
        greetingsByHour.put("10", new GreetingMessage("morning", R.mipmap.a, "333333"));
        greetingsByHour.put("16", new GreetingMessage("afternoon", R.mipmap.a, "333333"));
        greetingsByHour.put("20", new GreetingMessage("night", R.mipmap.a, "333333"));
    }

    /**
     * text is passed on only when the payload has "t". For a greeting it stays "", so the greeting
     * text is logged but not written into the view.
     */
    public void showFromPush(final Context context, final Map<String, String> map) {
        try {
            String text = "";
            if (map.containsKey("t")) {
                text = map.get("t");
                currentMessage = new GreetingMessage(text, R.mipmap.a, "333333");
                AppUtils.logEvent("notify_arrive", text);
            } else {
                // The hour defaults to "16" when the payload has no "time". For example, "20"
                // picks the night greeting, while "9" gives an empty message.
                String hour = "16";
                if (map.containsKey("time")) {
                    hour = map.get("time");
                }
                if (!greetingsByHour.containsKey(hour)) {
                    currentMessage = new GreetingMessage("", R.mipmap.a, "333333");
                } else {
                    currentMessage = greetingsByHour.get(hour);
                }
                AppUtils.logEvent("notify_arrive", currentMessage.text);
            }
            sendWhenBackground(context, text, map);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logEvent("unexpected", e.getMessage() + ":" + AppUtils.getStackTraceString(e));
        }
    }


    /**
     * Needs notificationManager to be set already, which sendWhenBackground does just before
     * calling this.
     */
    @SuppressLint("WrongConstant")
    public final void showNotification(final Context context, final String text, final Map<String, String> map) {
        NotificationData data = AppUtils.buildNotificationData(text, text);
        String channelId = null;
        // Channels exist only from API 26; on older versions channelId stays null and is passed to
        // the builder as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(data.channelId, data.channelName, data.importance);
            notificationChannel.setDescription(data.channelDescription);
            notificationChannel.enableVibration(data.vibrate);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
            channelId = data.channelId;
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        NotificationHolder.builder = builder;
        final Intent intent = new Intent(context, Launcher.class);
        intent.putExtra("src", "src_notify");
        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TOP together
        // with SINGLE_TOP reuses a Launcher already at the top of the stack instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setSmallIcon(R.mipmap.a);
        // DEFAULT_ALL's lights bit also sets FLAG_SHOW_LIGHTS. The built notification's flags
        // are later replaced with FLAG_AUTO_CANCEL, not added to.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setCategory(NotificationCompat.CATEGORY_SOCIAL);
        builder.setPriority(data.priority);
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        GreetingMessage message = this.currentMessage;
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.a5);
        // An empty text leaves the layout's own text in place.
        if (!"".equals(text)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Html.FROM_HTML_MODE_COMPACT is available only from API 24.
                remoteViews.setTextViewText(R.id.tq, Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            } else {
                remoteViews.setTextViewText(R.id.tq, Html.fromHtml(text));
            }
        }
        // For example, color "333333" becomes "#333333". A malformed color makes parseColor throw,
        // and the catch in sendWhenBackground then drops the notification.
        if (message != null) {
            remoteViews.setTextColor(R.id.tq, Color.parseColor("#" + message.color));
            remoteViews.setImageViewResource(R.id.tp, message.iconRes);
        }
        // A missing or empty "u" posts the notification at once with the icon set above. Otherwise
        // the bitmap from that URL replaces the icon first.
        if (!map.containsKey("u") || "".equals(map.get("u"))) {
            showBuilt(context, builder, this.currentMessage, intent, remoteViews);
            return;
        }
        // Glide delivers the bitmap later, so this method returns before the notification is
        // posted, and "notify_show" is logged before it appears.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().load(map.get("u"));
        requestBuilder.into(new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                remoteViews.setImageViewBitmap(R.id.tp, resource);
                // A push "c" overrides the text color, and "#" is added if missing: "ff0000"
                // becomes "#ff0000". A color parseColor can't read keeps the one set before.
                if (map.containsKey("c") && !"".equals(map.get("c"))) {
                    String color = map.get("c");
                    if (!color.startsWith("#")) {
                        color = "#" + color;
                    }
                    try {
                        remoteViews.setTextColor(R.id.tq, Color.parseColor(color));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                // Unlike showBuilt, this path puts the push text rather than currentMessage.text
                // into the "dot" extra.
                intent.putExtra("dot", text);
                // With the fixed request code 1111 and FLAG_UPDATE_CURRENT, each push replaces
                // the extras of the previous intent.
                PendingIntent activity = PendingIntent.getActivity(context, 1111, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContent(remoteViews);
                builder.setContentIntent(activity);
                Notification built = builder.build();
                built.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(888, built);
                // The shared tracker is created on first use, then the same record(2) call is made
                // as in showBuilt.
                if (UsageTracker.instance == null) {
                    UsageTracker.instance = new UsageTracker(context);
                }
                UsageTracker.instance.record(2);
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                showBuilt(context, builder, currentMessage, intent, remoteViews);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Foreground means this package's process has importance IMPORTANCE_FOREGROUND. A null
     * process list counts as background.
     */
    public final void sendWhenBackground(Context context, String text, Map<String, String> map) {
        // The loop stops at the first process whose name equals the package name and that is in
        // the foreground. Reaching the end of the list means background.
        boolean foreground;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
            while (true) {
                if (!it.hasNext()) {
                    foreground = false;
                    break;
                }
                ActivityManager.RunningAppProcessInfo next = it.next();
                if (next.processName.equals(context.getPackageName()) && next.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    foreground = true;
                    break;
                }
            }
        } else {
            foreground = false;
        }
        if (foreground) {
            // The hour of the suppressed push is logged.
            AppUtils.logEvent("notify_app_foreground", "" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
            return;
        }
        // Stored on the instance because showBuilt and the Glide callback post through it.
        this.notificationManager = NotificationManagerCompat.from(context);
        // With notifications disabled, only "notify_disable" is logged and nothing is built.
        if (!this.notificationManager.areNotificationsEnabled()) {
            AppUtils.logEvent("notify_disable");
        } else {
            try {
                showNotification(context, text, map);
                AppUtils.logEvent("notify_show");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the builder's notification with remoteViews as its content and a tap intent carrying
     * greetingMessage.text as "dot". It is used when there is no image URL or the image load
     * failed, and notificationManager must already be set.
     */
    public final void showBuilt(Context context, NotificationCompat.Builder builder, GreetingMessage greetingMessage, Intent intent, RemoteViews remoteViews) {
        intent.putExtra("dot", greetingMessage.text);
        // Uses the same request code as the image path, so both paths update one shared
        // PendingIntent.
        PendingIntent activity = PendingIntent.getActivity(context, 1111, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContent(remoteViews);
        builder.setContentIntent(activity);
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(888, notification);
        if (UsageTracker.instance == null) {
            UsageTracker.instance = new UsageTracker(context);
        }
        UsageTracker.instance.record(2);
    }
}
