/*
 * Forwards each received push message's key-value data map to the shared NotificationHelper
 * instance, with this service as context.
 */
package app.notify;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/** Receives push messages and shows them as notifications. */
public class PushService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        NotificationHelper.instance.showFromPush(this, message.getData());
    }
}
