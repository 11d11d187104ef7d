/*
 * One analytics backend: initialised with the application, then sent plain or annotated events.
 */
package app.analytics;

import android.app.Application;

public interface AnalyticsTracker {
    void init(Application application);

    void send(String event);

    void logEventWithInfo(String event, String info);
}
