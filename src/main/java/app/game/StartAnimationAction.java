package app.game;

import app.touch.TouchScaleListener;
import app.util.AdsHelper;

import com.calvofen.jesus.PlayArea;
import com.calvofen.jesus.Views.OilPaintImageView;

public final class StartAnimationAction implements TouchScaleListener.TouchCallback {
    public final PlayArea playArea;

    public StartAnimationAction(PlayArea playArea) {
        this.playArea = playArea;
    }

    @Override
    public final void onRelease() {
        // Plays the click sound, then replaces the paint view's animation thread with a new one and
        // starts it.
        AdsHelper.instance.playClick();
        OilPaintImageView paintView = playArea.paintView;
        (paintView.animationThread = paintView.new AnimationThread(paintView.animationSource,
                paintView.animationStep)).start();
    }
}
