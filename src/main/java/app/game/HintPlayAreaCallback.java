package app.game;

import app.ui.callback.ZoomListener;

import com.calvofen.jesus.PlayArea;

/**
 * ZoomListener bound to a PlayArea; it adds no behaviour of its own.
 */
public class HintPlayAreaCallback implements ZoomListener {
    public final PlayArea playArea;

    /**
     * Implements no ZoomListener method, so every call keeps the interface's own behaviour.
     */
    public HintPlayAreaCallback(PlayArea playArea) {
        this.playArea = playArea;
    }
}
