package app.dialog;

import android.os.Handler;

import app.touch.TouchScaleListener;

public final class ExitDialogCallback implements TouchScaleListener.TouchCallback {
    public final ExitDialog onFinished;

    public ExitDialogCallback(ExitDialog exitDialog) {
        onFinished = exitDialog;
    }

    @Override
    public final void onRelease() {
        if (onFinished.listener != null) {
            onFinished.listener.onBegin();
        }
        new Handler().postDelayed(new ExitDismissRunnable(onFinished), 100L);
    }
}
