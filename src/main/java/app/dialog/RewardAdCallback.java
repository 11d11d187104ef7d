/*
 * Mediation callback that RewardDialog2 passes to showReward. When the ad closes, status 1 becomes
 * result 1 and any other status becomes 0, and reportResult then dismisses the dialog.
 */
package app.dialog;

import android.coloring.tm.monetize.MediationCaller;

public class RewardAdCallback extends MediationCaller {
    public final RewardDialog2 dialog;

    public RewardAdCallback(RewardDialog2 rewardDialog2) {
        super();
        this.dialog = rewardDialog2;
    }

    @Override
    public void onAdClosed(String placementId, int status) {
        super.onAdClosed(placementId, status);
        if (status == 1) {
            RewardDialog2.reportResult(dialog, 1);
        } else {
            RewardDialog2.reportResult(dialog, 0);
        }
    }
}
