/*
 * Holds the settings dialog as an AboutDialog.SettingsListener; it declares no methods of its own.
 */
package app.dialog;

public final class SettingsCallback implements AboutDialog.SettingsListener {
    public final AboutDialog settingsDialog;

    public SettingsCallback(AboutDialog dialog) {
        settingsDialog = dialog;
    }
}
