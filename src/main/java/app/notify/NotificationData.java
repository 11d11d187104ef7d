/*
 * Channel and builder settings that a notification is configured from; subclasses fill them in.
 */
package app.notify;

public abstract class NotificationData {
    public String channelDescription;
    public String channelId;
    public CharSequence channelName;
    public int importance;
    public int priority;
    public String text;
    public String title;
    public boolean vibrate;
}
