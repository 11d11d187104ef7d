package app.game;

import android.view.View;

import app.ui.callback.OnFinishListener;

import com.calvofen.jesus.Completed;

/**
 * OnFinishListener for Completed activity. Shows the watermark button
 * when auto-play finishes.
 */
public final class CompletedFinishListener implements OnFinishListener {
    public final Completed completed;

    public CompletedFinishListener(Completed completed) {
        this.completed = completed;
    }

    @Override
    public final void onFinish() {
        // The button reappears when auto-play reports it has finished.
        this.completed.hideWatermarkButton.setVisibility(View.VISIBLE);
    }
}
