package app.game;

import android.graphics.PointF;

import app.ui.callback.PointCallback;
import app.game.util.AppUtils;

import com.calvofen.jesus.PlayArea;
import com.calvofen.jesus.orm.ObjectBoxUtils;

/**
 * PointCallback for hint touch event.
 * On selecting a region, subtract one hint usage.
 */
public class HintTouchCallback implements PointCallback {
    public final PlayArea playArea;

    public HintTouchCallback(PlayArea playArea) {
        this.playArea = playArea;
    }

    @Override
    public void onPoint(PointF pointF) {
        // One hint is deducted before the label is refreshed, so the text shows the new count. A
        // VIP player with none keeps zero.
        if (ObjectBoxUtils.getUserAssets().getHint() > 0) {
            ObjectBoxUtils.updateHint(-1);
        }
        playArea.hintText.setText(AppUtils.getHintText(playArea.getApplicationContext()));
        // Logged once per selected point.
        AppUtils.logEvent("hint_use");
    }
}
