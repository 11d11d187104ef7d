package app.game;

import app.touch.TouchScaleListener;
import app.util.AdsHelper;

import com.calvofen.jesus.PlayArea;

public final class PlayAreaAction implements TouchScaleListener.TouchCallback {
    public final PlayArea playArea;

    public PlayAreaAction(PlayArea playArea) {
        this.playArea = playArea;
    }

    @Override
    public final void onRelease() {
        // Plays the click sound before asking the play area to exit.
        AdsHelper.instance.playClick();
        playArea.onExitRequested();
    }
}
