/*
 * Asks the user to rate the app. On confirm it records the answer in prefs before leaving for the
 * store; close records nothing. openStore is static, so other screens such as the theme preview
 * reuse it for any package.
 */
package app.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import app.game.util.Prefs;
import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * "Rate us": confirm remembers p_is_rated_us and opens this app's store page.
 */
public class RatingDialog extends BaseDialog {
    public final Activity activity;

    public RatingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Opens the store page of a package, on the web when no store app takes the link.
     */
    public static void openStore(Context context, String packageName) {
        // Tries the store app's own link scheme first.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed because context may be a non-Activity context, and such a context can only start
        // activities in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent, with its flag kept, is retried with a web address for the same
            // package.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj);
        ((TextView) findViewById(R.id.ha)).setText(R.string.rate_us_tips);
        findViewById(R.id.m3).setOnClickListener(view -> dismiss());
        findViewById(R.id.ma).setOnClickListener(view -> {
            // Saved before the dialog closes and the store opens, so the flag is set even if no
            // store page appears.
            Prefs.putBoolean(activity, "p_is_rated_us", true);
            dismiss();
            openStore(activity, activity.getPackageName());
        });
    }
}
