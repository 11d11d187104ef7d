/*
 * Plays a one-shot animation inside the store dialog and then applies a bucket update. run picks
 * an asset image by imageIndex, swaps it into the animation's "image_0" slot, and shows the u2
 * container holding the animation. When the animation ends, it hides the container, calls
 * ObjectBoxUtils.updateBucket and writes the returned count into the a1b text.
 * RewardAnimationCallback posts it with index 1 and kind 1.
 */
package app.dialog;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.game.util.AppUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.calvofen.jesus.orm.ObjectBoxUtils;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class BucketAnimationRunnable implements Runnable {
    public final StoreDialog storeDialog;
    /**
     * Selects the image and is also the argument passed to updateBucket.
     */
    public final int imageIndex;
    public final LottieAnimationView animView;
    /**
     * Only 1 applies the bucket update and count display; any other value just plays the
     * animation.
     */
    public final int updateKind;

    public BucketAnimationRunnable(final StoreDialog dialog, int imageIndex, final LottieAnimationView animView, int updateKind) {
        this.storeDialog = dialog;
        this.imageIndex = imageIndex;
        this.animView = animView;
        this.updateKind = updateKind;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = null;
            // E.g. imageIndex 1 loads images/p1.png, while 0 or 5 fall through to images/p6.png.
            if (imageIndex == 1) {
                bitmap = AppUtils.loadAssetBitmap(storeDialog.activity, "images/p1.png");
            } else if (imageIndex == 2) {
                bitmap = AppUtils.loadAssetBitmap(storeDialog.activity, "images/p2.png");
            } else if (imageIndex == 3) {
                bitmap = AppUtils.loadAssetBitmap(storeDialog.activity, "images/p3.png");
            } else {
                bitmap = AppUtils.loadAssetBitmap(storeDialog.activity, "images/p6.png");
            }
            animView.updateBitmap("image_0", bitmap);

            final LinearLayout container = storeDialog.findViewById(R.id.u2);
            // A listener is added on every run, so each run needs its own view; the callbacks
            // create a new one each time.
            animView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        if (container != null) {
                            // Empties and hides the container so it shows nothing until a later
                            // run adds a view again.
                            container.removeAllViews();
                            container.setVisibility(View.GONE);
                        }

                        final int count = updateKind != 1 ? 0 : ObjectBoxUtils.updateBucket(imageIndex);
                        if (updateKind == 1) {
                            ((TextView) storeDialog.findViewById(R.id.a1b)).setText(String.valueOf(count));
                        }

                        // Clears the finished view's drawable and asset delegate so they are no
                        // longer set on it.
                        animView.setImageDrawable(null);
                        animView.setImageAssetDelegate(null);
                        animView.cancelAnimation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            if (container != null) {
                container.setVisibility(View.VISIBLE);
                container.addView(animView);
                animView.playAnimation();
            } else {
                // Without the container the same update runs at once, so the reward still applies
                // with no animation.
                final int count = updateKind != 1 ? 0 : ObjectBoxUtils.updateBucket(imageIndex);
                if (updateKind == 1) {
                    ((TextView) storeDialog.findViewById(R.id.a1b)).setText(String.valueOf(count));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
