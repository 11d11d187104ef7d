/*
 * Handles the policy dialog's confirm button: it logs policy_page_confirm, stores 1 under
 * sp:privacy:show in the preferences from Prefs.getPrefs, and then dismisses the dialog.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.view.View;

import app.analytics.AnalyticsHub;
import app.game.util.Prefs;

public class PolicyConfirmListener implements View.OnClickListener {
    public final PolicyDialog dialog;

    public PolicyConfirmListener(final PolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        AnalyticsHub.instance.logEvent("policy_page_confirm");
        final SharedPreferences.Editor edit = Prefs.getPrefs(this.dialog.activity, null).edit();
        edit.putInt("sp:privacy:show", 1);
        // commit writes synchronously, so the flag is on disk before the dialog closes.
        edit.commit();
        this.dialog.dismiss();
    }
}
