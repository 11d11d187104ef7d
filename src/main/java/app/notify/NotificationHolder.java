/*
 * Static slot holding the most recent builder created by NotificationHelper.showNotification.
 */
package app.notify;

import androidx.core.app.NotificationCompat;

public final class NotificationHolder {
    public static NotificationCompat.Builder builder;
}
