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
    public final boolean stopped;
    public final boolean completed;

    public PaintRefreshRunnable(PlayArea playArea, boolean stopped, boolean completed) {
        this.playArea = playArea;
        this.stopped = stopped;
        this.completed = completed;
    }

    @Override
    public void run() {
        try {
            // With completed set, 8001 and 8002 are sent around 8003. Otherwise only 8003 is
            // sent.
            if (completed) {
                playArea.messageHandler.sendEmptyMessage(8001);
            }
            playArea.messageHandler.sendEmptyMessage(8003);
            if (completed) {
                playArea.messageHandler.sendEmptyMessage(8002);
            }
            RewardManager.getInstance().update(1);
            RewardManager.getInstance().update(3);
            EventBus.getDefault().post(new UINotifyEvent(2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The activity closes only when stopped and completed are both false.
        if (!stopped && !completed) {
            playArea.closeActivity();
        }
    }
}
