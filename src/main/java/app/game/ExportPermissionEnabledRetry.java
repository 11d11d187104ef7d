/*
 * Handles a storage permission result for the Completed screen the same way
 * ExportPermissionEnabled does. Saving starts with true only when the grant and a second
 * AppUtils.checkPermission call both succeed; otherwise the denied tip is shown.
 */
package app.game;

import app.toast.ToastUtils;
import app.game.util.AppUtils;

import com.permissionx.guolindev.callback.RequestCallback;

import com.calvofen.jesus.Completed;

import java.util.List;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class ExportPermissionEnabledRetry implements RequestCallback {
    public final Completed completedActivity;

    public ExportPermissionEnabledRetry(Completed activity) {
        completedActivity = activity;
    }

    @Override
    public void onResult(boolean granted, List<String> allGranted, List<String> deniedList) {
        int tipRes = R.string.str_store_per_permission_denied_tips;
        if (granted) {
            // The grant alone is not enough, because the permission is checked again here before
            // startSave runs.
            if (!AppUtils.checkPermission(completedActivity, 0)) {
                ToastUtils.show(tipRes);
            } else {
                completedActivity.startSave(true);
            }
        } else {
            ToastUtils.show(tipRes);
        }
    }

}
