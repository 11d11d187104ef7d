package app.game;

import android.coloring.tm.monetize.AdRunEnvironment;
import android.content.Intent;

import app.dialog.BaseDialog;

import com.calvofen.jesus.Completed;
import com.calvofen.jesus.PlayArea;

/**
 * Result callback for PlayArea's completion dialog.
 * Disables ad switching and launches Completed activity with the item id.
 */
public class AdResultCompletedLauncher implements BaseDialog.ResultCallback {
    public final PlayArea playArea;

    public AdResultCompletedLauncher(PlayArea playArea) {
        this.playArea = playArea;
    }

    @Override
    public void onResult(int code, String message) {
        // Ad switching is disabled before the activity change. The result code and text are
        // ignored.
        AdRunEnvironment.setAdSwitchEnable(false);
        Intent intent = new Intent(this.playArea, Completed.class);
        intent.putExtra("itemId", this.playArea.itemId);
        this.playArea.startActivity(intent);
        // finish removes PlayArea from the back stack, so Back from Completed does not return to
        // it.
        this.playArea.finish();
    }
}
