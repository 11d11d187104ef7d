/*
 * Static slots shared by the tracking code. LifecycleCallbacks reads eventStore and records
 * nothing while it is null.
 */
package com.paint.tracking.core;

import android.app.Application;

import com.paint.tracking.core.impl.store.EventStore;

/** Activity tracking: where events go and the implementation that records them. */
public final class Tracker {
    public static EventStore eventStore;
    public static Application application;
    public static Object impl;
}
