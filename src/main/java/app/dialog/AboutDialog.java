/*
 * Binds the settings layout to prefs and to listener objects; each listener receives this dialog
 * and reaches the activity through it. When shown as a dialog, onCreate fills itself with the
 * settings layout and binds its content view. The settings tab calls bind on its own inflated view
 * instead, so both paths share one binding. bind needs a view that holds all five ids.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import app.game.util.Prefs;
import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * The settings: auto-switch color, hide colored pictures, clear cache, rate us and the ad
 * preferences prompt. The settings tab shows the same layout and binds it through bind.
 */
public class AboutDialog extends BaseDialog {
    /**
     * Read by the listener classes; ClearCacheConfirmListener, for example, uses it for the cache
     * folders, Glide and its toast.
     */
    public final Activity activity;

    public AboutDialog(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Reads the switches from the prefs before their listeners are set, so binding writes nothing.
     */
    public final void bind(View root) {
        CompoundButton autoSwitch = root.findViewById(R.id.auto_switch);
        // An unset pref shows auto-switch on and hide-colored off.
        autoSwitch.setChecked(Prefs.getBoolean(activity, "p_auto_switch_color", true));
        autoSwitch.setOnCheckedChangeListener(new AutoSwitchToggleListener(this));
        CompoundButton hideColored = root.findViewById(R.id.hide_colored);
        hideColored.setChecked(Prefs.getBoolean(activity, "p_hide_colored_open", false));
        hideColored.setOnCheckedChangeListener(new HideColoredToggleListener(this));
        root.findViewById(R.id.clear_cache).setOnClickListener(new ClearCacheClickListener(this));
        root.findViewById(R.id.rate_us).setOnClickListener(new RateUsClickListener(this));
        root.findViewById(R.id.ad_prompt).setOnClickListener(new ShowAdClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        // Must follow setContentView so the params apply: full screen width, with the height
        // fitted to the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // android.R.id.content is the frame that setContentView filled, so bind searches the same
        // view tree the tab inflates.
        bind(findViewById(android.R.id.content));
    }

    /**
     * Listener type of the settings; it declares no methods.
     */
    public interface SettingsListener {
    }
}
