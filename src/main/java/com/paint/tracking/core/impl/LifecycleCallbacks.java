/*
 * Turns activity lifecycle callbacks into strings made of the activity's simple class name, a
 * colon and the step, and passes each one to Tracker.eventStore. These callbacks only fire once an
 * instance has been registered with an Application.
 */
package com.paint.tracking.core.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.paint.tracking.core.Tracker;

/** Records each activity's lifecycle steps in Tracker.eventStore. */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * The store is read on every call, so events are dropped silently until it is assigned, and
     * recorded as soon as it is. For example, a resumed Launcher yields "Launcher:resumed".
     */
    public void record(Activity activity, String step) {
        if (Tracker.eventStore != null) {
            Tracker.eventStore.record(activity.getClass().getSimpleName() + ":" + step);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        record(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        record(activity, "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        record(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        record(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        record(activity, "stopped");
    }

    /**
     * State saving is left out, so a recorded sequence never contains a save step.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        record(activity, "destroyed");
    }
}
