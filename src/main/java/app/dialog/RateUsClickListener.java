/*
 * Opens a RatingDialog on the settings dialog's activity whenever the rate-us entry is clicked.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import app.game.util.Prefs;

public final class RateUsClickListener implements View.OnClickListener {
    public final AboutDialog settingsDialog;

    public RateUsClickListener(AboutDialog dialog) {
        settingsDialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Activity context = this.settingsDialog.activity;
        Prefs.getBoolean(context, "p_is_rated_us", false);
        RatingDialog dialog = new RatingDialog(context);
        dialog.show();
    }
}
