/*
 * When the bucket counter is released, shows a reward prompt only if the user has no buckets and
 * is not VIP. The prompt is a RewardDialog with the bucket tips text, and its result goes to
 * RewardAnimationCallback. With any buckets, or with VIP status, nothing happens.
 */
package app.dialog;

import app.touch.TouchScaleListener;
import com.calvofen.jesus.orm.ObjectBoxUtils;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class BucketRewardCallback implements TouchScaleListener.TouchCallback {
    public final StoreDialog storeDialog;

    public BucketRewardCallback(StoreDialog storeDialog) {
        this.storeDialog = storeDialog;
    }

    @Override
    public void onRelease() {
        final boolean hasBucket = ObjectBoxUtils.getUserAssets().getBucket() > 0;
        if (!hasBucket && !b.a0.GameHelper.isVip(storeDialog.activity)) {
            try {
                RewardDialog tipsDialog = new RewardDialog(storeDialog.activity, R.string.str_play_reward_bucket_tips);
                tipsDialog.resultCallback = new RewardAnimationCallback(storeDialog);
                tipsDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
