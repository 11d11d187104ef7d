/*
 * A read-only text dialog on the shared bj layout, with no state of its own.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * The privacy policy text, opened from the policy dialog's link; both buttons close it.
 */
public class PolicyDetailDialog extends BaseDialog {

    public PolicyDetailDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same ids as the other bj dialogs: ha takes the policy text, and m3 and ma both just
        // dismiss.
        setContentView(R.layout.bj);
        ((TextView) findViewById(R.id.ha)).setText(R.string.policy_details);
        findViewById(R.id.m3).setOnClickListener(view -> dismiss());
        findViewById(R.id.ma).setOnClickListener(view -> dismiss());
    }
}
