/*
 * Sends events to Firebase Analytics; init must run first, because both logging methods silently
 * drop events while the analytics handle is null.
 */
package app.analytics;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseTracker implements AnalyticsTracker {
    public FirebaseAnalytics analytics;

    @Override
    public void init(Application application) {
        this.analytics = FirebaseAnalytics.getInstance(application);
    }

    @Override
    public void send(String event) {
        if (this.analytics != null) {
            this.analytics.logEvent(event, new Bundle());
        }

    }

    @Override
    public void logEventWithInfo(String event, String info) {
        if (this.analytics != null) {
            Bundle bundle = new Bundle();
            // The extra text travels as the single parameter p1, while plain events carry an empty
            // bundle.
            bundle.putString("p1", info);
            this.analytics.logEvent(event, bundle);
        }

    }
}
