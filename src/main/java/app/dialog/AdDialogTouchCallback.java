/*
 * Release handler for the ad dialog's confirm area; it holds the dialog so it can read
 * dialog.callback.
 */
package app.dialog;

import android.os.Handler;

import app.touch.TouchScaleListener;

/**
 * Confirm of the ad dialog: tells its callback, then closes the dialog 100 ms later.
 */
public final class AdDialogTouchCallback implements TouchScaleListener.TouchCallback {
    public final AdDialog dialog;

    public AdDialogTouchCallback(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onRelease() {
        if (dialog.callback != null) {
            dialog.callback.onBegin();
        }
        // The callback runs first and the close follows on this thread's looper, so a null
        // callback still closes the dialog.
        new Handler().postDelayed(new DismissRunnable(dialog), 100L);
    }
}
