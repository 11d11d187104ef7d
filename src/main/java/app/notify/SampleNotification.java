/*
 * Notification settings for a sample social channel with id "channel_social_1", high priority and
 * importance, and vibration on. The text is the label after a palette emoji, so label "Done" gives
 * "🎨 Done", and toString joins the title and text with " - ". The constructor also fills in the
 * answer choices, the one-entry sender list, the icon and a second copy of the title.
 */
package app.notify;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class SampleNotification extends NotificationData {

    public static SampleNotification instance = null;

    public final CharSequence[] choices;
    public final int iconRes;
    public final String label;
    public final ArrayList<String> senders;
    public final String title2;

    public SampleNotification(String title, String label) {
        this.title = title;
        this.text = "🎨 " + label;
        priority = NotificationCompat.PRIORITY_HIGH;
        iconRes = R.drawable.fl;
        title2 = title;
        this.label = label;
        choices = new CharSequence[]{"Yes", "No", "Maybe?"};
        senders = new ArrayList<>();
        senders.add("Bob Smith");
        channelId = "channel_social_1";
        channelName = "Sample Social";
        channelDescription = "Sample Social Notifications";
        importance = NotificationManagerCompat.IMPORTANCE_HIGH;
        vibrate = true;
    }

    @Override
    public String toString() {
        return title + " - " + text;
    }
}
