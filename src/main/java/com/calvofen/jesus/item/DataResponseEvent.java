/*
 * Immutable event carrying a request type code and a target string. Both fields are public final,
 * getCmd only mirrors cmd, and target has no getter.
 */
package com.calvofen.jesus.item;

/**
 * EventBus event: the remote list of the given request type (0 banner, 1 catList, 2 themes,
 * 6 more) was loaded into its factory.
 */
public class DataResponseEvent {
    public final int cmd;
    public final String target;

    public DataResponseEvent(int cmd, String target) {
        this.cmd = cmd;
        this.target = target;
    }

    public int getCmd() {
        return cmd;
    }
}
