/*
 * Plays a reward animation over the PlayArea. It picks an asset bitmap by index, puts it into the
 * Lottie layer image_0, adds the view to the u2 container and plays it. When the animation ends,
 * the listener empties and hides the container and releases the view's drawable and asset
 * delegate. In mode 1 it also passes index to updateBucket and shows the returned count in
 * coinText. Without the container nothing plays, and mode 1 updates the count at once.
 */
package app.game;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import app.game.util.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.calvofen.jesus.PlayArea;
import com.calvofen.jesus.orm.ObjectBoxUtils;

import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Runnable that loads a reward image into the Lottie animation's image layer,
 * plays it in the u2 container and, when mode is 1, refreshes the bucket
 * count text view.
 */
public class LottieImageLoader implements Runnable {
    public final PlayArea playArea;
    /**
     * index picks the image and, in mode 1, is the value passed to ObjectBoxUtils.updateBucket.
     */
    public final int index;
    public final LottieAnimationView lottieView;
    public final int mode;

    public LottieImageLoader(PlayArea playArea, int index, LottieAnimationView lottieView, int mode) {
        this.playArea = playArea;
        this.index = index;
        this.lottieView = lottieView;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap;
            if (index == 1) {
                bitmap = AppUtils.loadAssetBitmap(playArea.getApplicationContext(), "images/p1.png");
            } else if (index == 2) {
                bitmap = AppUtils.loadAssetBitmap(playArea.getApplicationContext(), "images/p2.png");
            } else if (index == 3) {
                bitmap = AppUtils.loadAssetBitmap(playArea.getApplicationContext(), "images/p3.png");
            } else {
                bitmap = AppUtils.loadAssetBitmap(playArea.getApplicationContext(), "images/p6.png");
            }
            lottieView.updateBitmap("image_0", bitmap);
            final LinearLayout container = playArea.findViewById(R.id.u2);
            Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    try {
                        if (container != null) {
                            // Removing the views detaches lottieView, so the same view can be
                            // added to a container again on a later run.
                            container.removeAllViews();
                            container.setVisibility(View.GONE);
                        }
                        if (mode == 1) {
                            // The count returned by updateBucket is what the text shows.
                            playArea.coinText.setText(String.valueOf(ObjectBoxUtils.updateBucket(index)));
                        }
                        lottieView.setImageDrawable(null);
                        lottieView.setImageAssetDelegate(null);
                        lottieView.cancelAnimation();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }
            };
            lottieView.addAnimatorListener(listener);
            if (container != null) {
                container.setVisibility(View.VISIBLE);
                container.addView(this.lottieView);
                this.lottieView.playAnimation();
            } else if (this.mode == 1) {
                this.playArea.coinText.setText(String.valueOf(ObjectBoxUtils.updateBucket(this.index)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
