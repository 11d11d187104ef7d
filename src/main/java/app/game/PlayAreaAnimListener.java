/*
 * Hides the PlayArea's play button once the animation it listens to ends; the start callback only
 * defers to the adapter.
 */
package app.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvofen.jesus.PlayArea;

/**
 * AnimatorListenerAdapter for PlayArea button animation.
 * When the animation ends, hide the play button.
 */
public class PlayAreaAnimListener extends AnimatorListenerAdapter {
    public final PlayArea playArea;

    public PlayAreaAnimListener(PlayArea playArea) {
        this.playArea = playArea;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // A cancelled Android animator also calls onAnimationEnd, so the button is hidden then as
        // well.
        playArea.hidePlayButton();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
    }
}
