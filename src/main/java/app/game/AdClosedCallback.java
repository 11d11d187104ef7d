package app.game;

import android.coloring.tm.monetize.MediationCaller;
import android.os.Message;

import app.game.util.AppUtils;

import com.calvofen.jesus.PlayArea;

/**
 * MediationCaller subclass for PlayArea ad interactions.
 * On ad closed, log analytics and send message 8006 (arg1 1101) to the PlayArea handler.
 */
public class AdClosedCallback extends MediationCaller {
    public final PlayArea playArea;

    public AdClosedCallback(PlayArea playArea) {
        this.playArea = playArea;
    }

    @Override
    public void onAdClosed(String placementId, int result) {
        super.onAdClosed(placementId, result);
        AppUtils.logEvent("ad_interstitial_exit");
        // Message.obtain takes a message from the shared pool. what 8006 with arg1 1101 is what
        // the PlayArea handler receives after the ad closes.
        Message message = Message.obtain();
        message.arg1 = 1101;
        message.what = 8006;
        this.playArea.messageHandler.sendMessage(message);
    }
}
