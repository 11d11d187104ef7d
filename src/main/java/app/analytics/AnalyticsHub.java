/*
 * Fans each analytics event out to every tracker in the public list, in insertion order, through
 * the shared instance; with no trackers added, logging does nothing.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsHub {
    public final List<AnalyticsTracker> trackers = new ArrayList<>();
    public static final AnalyticsHub instance = new AnalyticsHub();

    public void logEvent(String event) {
        this.trackers.forEach((item) -> {
            item.send(event);
        });
    }

    public void logEventWithInfo(String event, String info) {
        this.trackers.forEach((item) -> {
            item.logEventWithInfo(event, info);
        });
    }
}
