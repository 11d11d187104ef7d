package app.game;

import android.view.View;

import com.calvofen.jesus.Completed;

/**
 * Runnable delayed execution for Completed activity.
 * Sets coloring state (filled ids, sort colors) and shows
 * the watermark button, hiding preview image.
 */
public final class DelayedCompletedStarter implements Runnable {
    public final Completed completed;
    public final String filledIds;
    public final String sortColors;

    public DelayedCompletedStarter(Completed completed, String filledIds, String sortColors) {
        this.completed = completed;
        this.filledIds = filledIds;
        this.sortColors = sortColors;
    }

    @Override
    public final void run() {
        // Without a paint view nothing changes, and the preview stays visible.
        if (completed.paintView != null) {
            completed.paintView.setFilledIds(filledIds);
            completed.paintView.setAllSortColors(sortColors);
            // The finish listener is attached before startAutoPlay, so it is in place when
            // playback ends.
            completed.paintView.setAutoPlayListener(new CompletedFinishListener(completed));
            completed.hideWatermarkButton.setVisibility(View.VISIBLE);
            completed.paintView.setVisibility(View.VISIBLE);
            // The static preview gives way to the animated paint view.
            completed.previewImage.setVisibility(View.GONE);
            completed.paintView.startAutoPlay(false);
        }

        return;
    }
}
