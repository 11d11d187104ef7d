/*
 * Stores the hide-colored switch state under "p_hide_colored_open", then calls RewardManager
 * update with 1 and then with 2.
 */
package app.dialog;

import android.widget.CompoundButton;

import app.game.util.Prefs;
import app.game.util.RewardManager;

public final class HideColoredToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AboutDialog settingsDialog;

    public HideColoredToggleListener(AboutDialog dialog) {
        settingsDialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // The preference is written before the updates, so both would see the new value if they
        // read it.
        Prefs.putBoolean(this.settingsDialog.activity, "p_hide_colored_open", isChecked);
        RewardManager.getInstance().update(1);
        RewardManager.getInstance().update(2);
    }
}
