/*
 * Logs events to Flurry with the user id attached to each one. init keeps the application as the
 * context later used to look up that id, and starts the Flurry agent with crash capture and
 * logging turned on.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;

import app.game.util.AppUtils;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class FlurryTracker implements AnalyticsTracker {
    public Context context;

    @Override
    public void init(Application application) {
        this.context = application;
        (new FlurryAgent.Builder()).withCaptureUncaughtExceptions(true).withLogEnabled(true).build(this.context, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public void send(String event) {
        // Any exception while building or sending the event is printed and swallowed, so a failed
        // log never reaches the caller.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", AppUtils.getUserId(this.context));
            FlurryAgent.logEvent(event, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void logEventWithInfo(String event, String info) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("info", info);
            params.put("uid", AppUtils.getUserId(this.context));
            FlurryAgent.logEvent(event, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
