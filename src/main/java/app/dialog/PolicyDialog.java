/*
 * Full-screen, non-cancelable privacy policy dialog for an Activity. The constructor sets layout
 * gg and centers the window. onCreate hides view f1, labels f2 with the accept string, sets the mb
 * background, wires vf to open the detail dialog and ba to the confirm listener, and then after
 * 500 ms runs DelayedFlashRunnable on the confirm button. Only the confirm listener dismisses it,
 * after saving sp:privacy:show, and show logs policy_page_enter each time it is called.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.analytics.AnalyticsHub;
import tokyoghoul.anime.coloring.paint.by.number.R;

public class PolicyDialog extends BaseDialog {
    public Activity activity;

    /**
     * Content is set here, so views exist before onCreate; without cancel only confirm closes it.
     */
    public PolicyDialog(Activity context) {
        super(context);
        activity = context;
        this.setContentView(R.layout.gg);
        final WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(attributes);
        this.setCancelable(false);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        try {
            findViewById(R.id.f1).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.f2)).setText(R.string.accept);
            findViewById(R.id.mb).setBackgroundResource(R.drawable.gv);
            findViewById(R.id.vf).setOnClickListener(new PolicyDetailClickListener(this));
            final View confirmButton = findViewById(R.id.ba);
            confirmButton.setOnClickListener(new PolicyConfirmListener(this));
            // A Handler made with no arguments uses the current thread's looper, which here is the
            // main thread running onCreate.
            new Handler().postDelayed(new DelayedFlashRunnable(this, confirmButton), 500L);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
        AnalyticsHub.instance.logEvent("policy_page_enter");
    }
}
