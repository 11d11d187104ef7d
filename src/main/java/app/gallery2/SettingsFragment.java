/*
 * Inflates the settings layout and lets an AboutDialog, which is never shown, bind it each time
 * the tab becomes visible.
 */
package app.gallery2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.AboutDialog;

import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * The settings tab: the settings dialog's layout, bound by the dialog each time the tab shows so
 * changes made in the dialog appear here too.
 */
public class SettingsFragment extends LazyTabFragment {
    public AboutDialog settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Made with the host activity so its listeners and pref reads work while the dialog itself
        // stays unshown.
        this.settings = new AboutDialog(this.getActivity());
        return inflater.inflate(R.layout.settings, container, false);
    }

    @Override
    public void setVisibleState(boolean visible) {
        // Binding again re-reads the prefs into the switches; nothing happens while cachedView is
        // null.
        if (visible && this.cachedView != null) {
            this.settings.bind(this.cachedView);
        }
    }
}
