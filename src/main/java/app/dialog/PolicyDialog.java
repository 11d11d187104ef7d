package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.analytics.AnalyticsHub;
import tokyoghoul.anime.coloring.paint.by.number.R;

public class PolicyDialog extends BaseDialog {
    public Activity activity;

    /**
     * Content is set here, so views exist before onCreate; 17 is Gravity.CENTER, and without
     * cancel only confirm closes it.
     */
    public PolicyDialog(Activity context) {
        super(context);
        activity = context;
        this.setContentView(R.layout.gg);
        final WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.gravity = 17;
        this.getWindow().setAttributes(attributes);
        this.setCancelable(false);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // -1 is MATCH_PARENT for both width and height.
        this.getWindow().setLayout(-1, -1);
        try {
            findViewById(R.id.f1).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.f2)).setText(R.string.accept);
            findViewById(R.id.mb).setBackgroundResource(R.drawable.gv);
            ((TextView) findViewById(R.id.vf)).setOnClickListener(new PolicyDetailClickListener(this));
            final View click = findViewById(R.id.ba);
            click.setOnClickListener(new PolicyConfirmListener(this));
            // The Handler uses the looper of the thread running onCreate; the confirm button
            // effect starts after 500 ms.
            new Handler().postDelayed(new DelayedFlashRunnable(this, click), 500L);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
        // Logged on every show, after the window has been shown.
        AnalyticsHub.instance.logEvent("policy_page_enter");
    }
}
