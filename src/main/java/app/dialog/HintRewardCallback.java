/*
 * When the hint counter is released, plays the click through AdsHelper. If the user also has no
 * hints left and is not VIP, it opens a RewardDialog with the hint tips text and routes the result
 * to HintAnimationCallback. Users with hints, or with VIP status, get only the click.
 */
package app.dialog;

import app.util.AdsHelper;
import app.touch.TouchScaleListener;
import com.calvofen.jesus.orm.ObjectBoxUtils;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class HintRewardCallback implements TouchScaleListener.TouchCallback {
    public final StoreDialog storeDialog;

    public HintRewardCallback(StoreDialog storeDialog) {
        this.storeDialog = storeDialog;
    }

    @Override
    public void onRelease() {
        AdsHelper.instance.playClick();

        final boolean hasHint = ObjectBoxUtils.getUserAssets().getHint() > 0;
        if (!hasHint && !b.a0.GameHelper.isVip(storeDialog.activity)) {
            try {
                RewardDialog tipsDialog = new RewardDialog(storeDialog.activity, R.string.str_play_reward_hint_tips);
                tipsDialog.resultCallback = new HintAnimationCallback(storeDialog);
                tipsDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
