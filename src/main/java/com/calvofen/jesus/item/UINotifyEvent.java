/*
 * Immutable event carrying one command code, read through cmd or getCmd.
 */
package com.calvofen.jesus.item;

/**
 * EventBus event asking the screens to act: 0 asks for a rating, 2 refreshes the galleries.
 */
public class UINotifyEvent {
    public final int cmd;

    public UINotifyEvent(int cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }
}
