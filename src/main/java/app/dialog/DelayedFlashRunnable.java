/*
 * Runnable that passes its stored view and 2500 to GameHelper.breathe when run; PolicyDialog posts
 * it with a delay.
 */
package app.dialog;

import android.view.View;

public class DelayedFlashRunnable implements Runnable {
    public final View view;

    public DelayedFlashRunnable(PolicyDialog dialog, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        b.a0.GameHelper.breathe(this.view, 2500);
    }
}
