/*
 * Saves the switch state under the preference key "p_auto_switch_color" each time the toggle
 * changes, using the settings dialog's activity as the context.
 */
package app.dialog;

import android.widget.CompoundButton;

import app.game.util.Prefs;

public final class AutoSwitchToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AboutDialog settingsDialog;

    public AutoSwitchToggleListener(AboutDialog dialog) {
        settingsDialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        Prefs.putBoolean(settingsDialog.activity, "p_auto_switch_color", isChecked);
    }
}
