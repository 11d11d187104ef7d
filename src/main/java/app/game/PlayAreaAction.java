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
        // Preloads ads before asking the play area to exit.
        AdsHelper.instance.preload();
        playArea.onExitRequested();
    }
}
