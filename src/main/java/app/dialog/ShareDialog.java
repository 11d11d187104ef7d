/*
 * On confirm, builds a plain-text share of the app's store address from the package name and opens
 * the system chooser; close only dismisses.
 */
package app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ads.AppSettings;
import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Offers to share the app's store link; AppSettings.appShare marks the share as an app share.
 */
public class ShareDialog extends BaseDialog {
    public final FragmentActivity activity;

    public ShareDialog(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj);
        ((TextView) findViewById(R.id.ha)).setText(R.string.share_app_tips);
        findViewById(R.id.m3).setOnClickListener(view -> dismiss());
        findViewById(R.id.ma).setOnClickListener(view -> {
            dismiss();
            // Set before the chooser opens, so it is already true when the launcher handles the
            // share result.
            AppSettings.appShare = true;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // share_app_text takes the store address as its single format argument.
            intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
                    "https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
            // createChooser shows the picker every time, even if the user has a default share
            // target.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
        });
    }
}
