/*
 * A click handler that asks for storage write permission for the completed screen. The result goes
 * to ExportPermissionDisabled, which receives that screen to act on.
 */
package c.color.main;

import android.Manifest;
import android.view.View;

import app.game.ExportPermissionDisabled;

import com.calvofen.jesus.Completed;
import com.permissionx.guolindev.PermissionX;

/**
 * Save on the completed screen: with storage write granted, the picture is saved to the gallery
 * without opening the share dialog (startSave(false)).
 */
public class ContinueClickListener implements View.OnClickListener {
    public final Completed completed;

    public ContinueClickListener(Completed completed) {
        this.completed = completed;
    }

    @Override
    public void onClick(View view) {
        // PermissionX is bound to the activity, so the system dialog and its result belong to this
        // screen.
        PermissionX.init(completed)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new ExportPermissionDisabled(completed));
    }
}
