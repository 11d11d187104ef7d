/*
 * Wraps a listener with a guard that passes the answer on only while a listener exists and the
 * activity is not finishing.
 */
package app.prompt;

import android.app.Activity;

/**
 * Hands the prompt's answer to the listener while the activity that asked is still open.
 */
public class DialogListenerAdapter implements DialogCallbacks.DialogResultListener {
    public final DialogCallbacks.DialogResultListener listener;
    public final Activity activity;

    public DialogListenerAdapter(DialogCallbacks.DialogResultListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        // A null listener or a finishing activity drops the answer silently. activity is
        // dereferenced whenever listener is set.
        if (listener != null && !activity.isFinishing()) {
            listener.onResult(result);
        }
    }
}
