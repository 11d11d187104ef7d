/*
 * On release, calls onBegin on the exit dialog's listener if one is set, then posts
 * ExitDismissRunnable for the dialog 100 ms later.
 */
package app.dialog;

import android.os.Handler;

import app.touch.TouchScaleListener;

public final class ExitDialogCallback implements TouchScaleListener.TouchCallback {
    public final ExitDialog dialog;

    public ExitDialogCallback(ExitDialog exitDialog) {
        dialog = exitDialog;
    }

    @Override
    public final void onRelease() {
        if (dialog.listener != null) {
            dialog.listener.onBegin();
        }
        new Handler().postDelayed(new ExitDismissRunnable(dialog), 100L);
    }
}
