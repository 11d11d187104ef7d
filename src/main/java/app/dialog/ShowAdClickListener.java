/*
 * Click listener for AboutDialog that sets AppSettings.confirmShown and then shows a PromptDialog
 * on the dialog's activity. The prompt gets a DialogListenerAdapter that wraps a result listener.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import app.ads.AppSettings;
import app.prompt.DialogCallbacks;
import app.prompt.DialogListenerAdapter;
import app.prompt.PromptDialog;

public class ShowAdClickListener implements android.view.View.OnClickListener {
    public final AboutDialog dialog;

    public ShowAdClickListener(final AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        final Activity activity = this.dialog.activity;
        // onResult has an empty body, so the prompt's outcome changes nothing here.
        final DialogCallbacks.DialogResultListener listener = new DialogCallbacks.DialogResultListener()
        {
            @Override
            public void onResult(final boolean result) {
            }
        };
        // The flag is set before the prompt is shown, so it is already true while the prompt is
        // open.
        AppSettings.confirmShown = true;
        new PromptDialog(activity, true, new DialogListenerAdapter(listener, activity)).show();
    }
}
