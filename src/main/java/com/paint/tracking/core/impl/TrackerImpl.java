/*
 * A plain holder for an application, its lifecycle callbacks and an event store, with no behaviour
 * of its own.
 */
package com.paint.tracking.core.impl;

import android.app.Application;

import com.paint.tracking.core.impl.store.EventStore;

public class TrackerImpl {
    public Application application;
    public LifecycleCallbacks lifecycleCallbacks;
    public EventStore eventStore;
}
