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
    public final String filledIds;
    public final String sortColors;

    /**
     * filledIds and sortColors are later passed on to DelayedCompletedStarter.
     */
    public CompletedDialogCallback(Completed completed, String filledIds, String sortColors) {
        this.completed = completed;
        this.filledIds = filledIds;
        this.sortColors = sortColors;
    }

    @Override
    public final void onError(int code, String message) {
        // -1 reloads the picture if a paint view exists, and -2 does nothing. Any other code
        // replays the state 500 ms later. That uses new Handler(), which needs a Looper on the
        // calling thread.
        if (code == -1) {
            if (completed.paintView != null) {
                completed.loadPicture();
            }
        } else if (code != -2) {
            // Other callback: restore existing coloring state
            new Handler().postDelayed(new DelayedCompletedStarter(completed, filledIds, sortColors), 500L);
        }
    }
}
