/*
 * A runnable for an executor: when it runs, it moves to the main thread and requests storage write
 * permission. The result goes to ExportPermissionDisabledRetry with the completed screen.
 */
package c.color.main;

import android.Manifest;

import app.game.ExportPermissionDisabledRetry;

import com.calvofen.jesus.Completed;
import com.permissionx.guolindev.PermissionX;

/**
 * The auto-save, submitted to an executor. The permission request and the save show dialogs, so
 * they run on the main thread, unless the screen is already closing.
 */
public class SaveTask implements Runnable {
    public final Completed completed;

    public SaveTask(Completed completed) {
        this.completed = completed;
    }

    @Override
    public void run() {
        completed.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check happens on the main thread at run time, because the screen may have
                // started closing after the task was submitted. No dialog is then started for it.
                if (completed.isFinishing()) {
                    return;
                }
                PermissionX.init(completed)
                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new ExportPermissionDisabledRetry(completed));
            }
        });
    }
}
