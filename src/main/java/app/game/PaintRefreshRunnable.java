package app.game;

import app.game.util.RewardManager;

import com.calvofen.jesus.PlayArea;
import com.calvofen.jesus.item.UINotifyEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Paint refresh Runnable. Sends UI refresh messages, notifies the
 * reward manager, posts UINotifyEvent and, when neither flag is set,
 * closes the activity.
 */
public class PaintRefreshRunnable implements Runnable {
    public final PlayArea playArea;
    public final boolean restoreState;
    public final boolean isFirstLoad;

    public PaintRefreshRunnable(PlayArea playArea, boolean restoreState, boolean isFirstLoad) {
        this.playArea = playArea;
        this.restoreState = restoreState;
        this.isFirstLoad = isFirstLoad;
    }

    @Override
    public void run() {
        PlayArea _playArea = this.playArea;
        boolean showLoading = this.restoreState;
        boolean closeAfter = this.isFirstLoad;
        int zeroCode = PlayArea.zeroCode;
        try {
            // With isFirstLoad set, 8001 and 8002 are sent around 8003. Otherwise only 8003 is
            // sent.
            if (closeAfter) {
                _playArea.messageHandler.sendEmptyMessage(8001);
            }
            _playArea.messageHandler.sendEmptyMessage(8003);
            if (closeAfter) {
                _playArea.messageHandler.sendEmptyMessage(8002);
            }
            RewardManager.getInstance().refresh(1);
            RewardManager.getInstance().refresh(3);
            EventBus.getDefault().post(new UINotifyEvent(2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The activity closes only when restoreState and isFirstLoad are both false.
        if (!showLoading && !closeAfter) {
            _playArea.closeActivity();
        }
    }
}
