/*
 * A ConfirmDialog that shows the exit tips string and swaps in its own confirm action.
 */
package app.dialog;

import android.app.Activity;

import app.touch.TouchScaleListener;
import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Asks whether to leave the painting. Confirm runs listener.onBegin through ExitDialogCallback;
 * the close icon runs listener.onCancel. Back does not close it.
 */
public class ExitDialog extends ConfirmDialog {

    public ExitDialog(Activity activity, String itemId) {
        super(activity, activity.getString(R.string.exit_tips));
    }

    /**
     * Replaces the hook that ConfirmDialog.onCreate binds; the close icon keeps the base
     * behaviour.
     */
    @Override
    TouchScaleListener.TouchCallback confirmCallback() {
        return new ExitDialogCallback(this);
    }
}
