/*
 * The sink for recorded event strings. Each implementation decides where the strings go.
 */
package com.paint.tracking.core.impl.store;

public interface EventStore {
    void record(String event);
}
