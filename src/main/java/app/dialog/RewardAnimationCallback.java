/*
 * Reacts to the reward dialog opened from the bucket counter. On result code 2 only, it builds a
 * single-play Lottie view from "n.json" with images from the "images" folder. It then posts
 * BucketAnimationRunnable with index 1 and update kind 1 after 50 ms.
 */
package app.dialog;

import android.os.Handler;

import com.airbnb.lottie.LottieAnimationView;

public class RewardAnimationCallback implements BaseDialog.ResultCallback {
    public final StoreDialog storeDialog;

    public RewardAnimationCallback(StoreDialog storeDialog) {
        this.storeDialog = storeDialog;
    }

    @Override
    public void onResult(int resultCode, String extraData) {
        if (resultCode == 2) {
            LottieAnimationView animationView = new LottieAnimationView(storeDialog.activity);
            animationView.setAnimation("n.json");
            animationView.setImageAssetsFolder("images");
            animationView.setRepeatCount(0);
            new Handler().postDelayed(new BucketAnimationRunnable(storeDialog, 1, animationView, 1), 50);
        }
    }
}
