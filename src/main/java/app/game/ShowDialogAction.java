/*
 * On touch release, builds a new StoreDialog bound to the PlayArea and shows it, so each release
 * opens a separate dialog.
 */
package app.game;

import app.dialog.StoreDialog;
import app.touch.TouchScaleListener;

import com.calvofen.jesus.PlayArea;

/**
 * TouchCallback that opens the store dialog when released.
 */
public class ShowDialogAction implements TouchScaleListener.TouchCallback {
    public final PlayArea playArea;

    public ShowDialogAction(PlayArea playArea) {
        this.playArea = playArea;
    }

    @Override
    public void onRelease() {
        new StoreDialog(this.playArea).show();
    }
}
