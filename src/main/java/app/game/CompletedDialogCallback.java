package app.game;

import android.os.Handler;

import app.ui.callback.ErrorCallback;

import com.calvofen.jesus.Completed;

/**
 * Callback that handles dialog results inside Completed.
 * Reloads the picture on -1, otherwise (except -2) restores the
 * coloring view after 500 ms.
 */
public final class CompletedDialogCallback implements ErrorCallback {
    public final Completed completed;
    public final String itemId;
    public final String lastColor;

    /**
     * itemId and lastColor are later passed on as DelayedCompletedStarter's filledIds and
     * sortColors.
     */
    public CompletedDialogCallback(Completed completed, String itemId, String lastColor) {
        this.completed = completed;
        this.itemId = itemId;
        this.lastColor = lastColor;
    }

    @Override
    public final void onError(int i, String s) {
        Completed completed = this.completed;
        String _itemId = this.itemId;
        String _lastColor = this.lastColor;

        // -1 reloads the picture if a paint view exists, and -2 does nothing. Any other code
        // replays the state 500 ms later. That uses new Handler(), which needs a Looper on the
        // calling thread.
        if (i == -1) {
            if (completed.paintView != null) {
                completed.loadPicture();
            }
        } else if (i != -2) {
            // Other callback: restore existing coloring state
            new Handler().postDelayed(new DelayedCompletedStarter(completed, _itemId, _lastColor), 500L);
        }
    }
}
