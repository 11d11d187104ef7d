/*
 * Advances the play area's progress bar as paths are painted. Once the painted share reaches half
 * while the cover is showing and loaded is true, it hides the cover and shows a non-cancelable
 * reward dialog for 2 items of type 1. Hiding the cover keeps the dialog from showing again on
 * later calls.
 */
package app.game;

import android.view.View;

import app.dialog.RewardDialog2;
import app.ui.callback.DragListener;
import app.game.util.AppUtils;

import com.calvofen.jesus.PlayArea;
import com.calvofen.jesus.item.AssetsItem;

public class ProgressRewardListener implements DragListener{
    public final PlayArea playArea;
    public final int totalPathCount;

    public ProgressRewardListener(PlayArea playArea, int totalPathCount) {
        this.playArea = playArea;
        this.totalPathCount = totalPathCount;
    }

    @Override
    public void onPaintProgress(int count) {
        // The bar holds the running total, and count is added to it. With 300 paths, 140 shown and
        // a count of 10, progress becomes 150 and the ratio 0.5 triggers the reward.
        int progress = playArea.progressBar.getProgress() + count;
        playArea.progressBar.setProgress(progress);
        double progressRatio = progress * 1.0d / totalPathCount;
        if(progressRatio >= 0.5 && playArea.coverView.getVisibility() == View.VISIBLE
           && playArea.loaded) {
            playArea.coverView.setVisibility(View.INVISIBLE);
            AssetsItem rewardItem = new AssetsItem();
            rewardItem.setQuantity(2);
            rewardItem.setType(1);
            RewardDialog2 rewardDialog = new RewardDialog2(playArea, rewardItem, false);
            rewardDialog.setCancelable(false);
            rewardDialog.showTitle = true;
            rewardDialog.rewardCallback = new HintPlayAreaCallback(playArea);
            rewardDialog.show();
            AppUtils.logEvent("progress_reward", playArea.itemId);
        }
    }
}
