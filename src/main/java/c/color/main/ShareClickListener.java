/*
 * A click handler that asks for storage write permission for the completed screen. The result goes
 * to ExportPermissionEnabled with that screen.
 */
package c.color.main;

import android.Manifest;
import android.view.View;

import app.game.ExportPermissionEnabled;

import com.calvofen.jesus.Completed;
import com.permissionx.guolindev.PermissionX;

/**
 * Share on the completed screen: with storage write granted, the picture is saved and then the
 * share dialog opens (startSave(true)).
 */
public class ShareClickListener implements View.OnClickListener {
    public final Completed completed;

    public ShareClickListener(Completed completed) {
        this.completed = completed;
    }

    @Override
    public void onClick(View view) {
        // The request is bound to this activity, so the permission dialog and its result belong to
        // the completed screen.
        PermissionX.init(completed)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new ExportPermissionEnabled(completed));
    }
}
