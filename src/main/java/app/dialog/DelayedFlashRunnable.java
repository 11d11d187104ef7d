package app.dialog;

import android.view.View;

/**
 * Holds only the view; PolicyDialog posts this 500 ms after onCreate.
 */
public class DelayedFlashRunnable implements Runnable {
    public final View click;

    public DelayedFlashRunnable(PolicyDialog dialog, View view) {
        this.click = view;
    }

    @Override
    public void run() {
        b.a0.GameHelper.breathe(this.click, 2500);
    }
}
