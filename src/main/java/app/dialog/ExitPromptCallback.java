/*
 * On release, calls onBegin on the text dialog's GestureCallback when one is present. It then
 * posts DialogDismissRunnable for that dialog after 100 ms, so the callback always runs first.
 */
package app.dialog;

import android.os.Handler;

import app.touch.TouchScaleListener;
import app.ui.callback.GestureCallback;

public final class ExitPromptCallback implements TouchScaleListener.TouchCallback {
    public final TextDialog owner;

    public ExitPromptCallback(TextDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onRelease() {
        GestureCallback callback = this.owner.callback;
        if (callback != null) {
            callback.onBegin();
        }
        new Handler().postDelayed(new DialogDismissRunnable(this.owner), 100L);
    }
}
