/*
 * Appends each event to a list in the order the events arrive. record is synchronized on the
 * store, so concurrent callers append one at a time.
 */
package com.paint.tracking.core.impl.defaults;

import com.paint.tracking.core.impl.store.EventStore;

import java.util.ArrayList;
import java.util.List;

/** Keeps the recorded events in memory. */
public class MemoryEventStore implements EventStore {
    public final List<String> events = new ArrayList<>();

    @Override
    public synchronized void record(String event) {
        events.add(event);
    }
}
