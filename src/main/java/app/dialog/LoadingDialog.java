/*
 * Full-screen, non-cancelable dialog showing an endlessly spinning indicator. Its only exit wired
 * here is the a1c button, whose handler applies a hint update and then dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class LoadingDialog extends BaseDialog {

    public Activity activity;

    /**
     * Must be assigned before dismiss, which calls it unconditionally with result code 2 and null
     * data.
     */
    public ResultCallback resultCallback;

    public LoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        this.setContentView(R.layout.bc);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        resultCallback.onResult(2, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.setCancelable(false);
        findViewById(R.id.a1c).setOnClickListener(new LoadingCloseListener(this));

        final ImageView loadingIndicator = this.findViewById(R.id.l_);
        // Pivots at 0.5 of the view's own width and height, so the image turns around its centre.
        // It makes one full turn every 3000 ms at constant speed, repeated forever.
        RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(-1);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(3000);
        loadingIndicator.startAnimation(rotate);
    }
}
