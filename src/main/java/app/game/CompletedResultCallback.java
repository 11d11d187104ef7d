/*
 * On touch release, marks the Completed activity's result as RESULT_OK with an empty Intent, then
 * asks its handler for message 1005 after 100 ms.
 */
package app.game;

import android.app.Activity;
import android.content.Intent;

import app.touch.TouchScaleListener;

import com.calvofen.jesus.Completed;

/**
 * TouchCallback that sets RESULT_OK and sends a 1005 message
 * via handler after 100ms.
 */
public final class CompletedResultCallback implements TouchScaleListener.TouchCallback {
    public final Completed completed;

    public CompletedResultCallback(Completed completed) {
        this.completed = completed;
    }

    @Override
    public final void onRelease() {
        // The result is set first so it is already in place when the delayed message is handled.
        completed.setResult(Activity.RESULT_OK, new Intent());
        completed.handler.sendEmptyMessageDelayed(1005, 100L);
    }
}
