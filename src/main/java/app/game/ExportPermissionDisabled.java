/*
 * Handles a storage permission result for the Completed screen. When the permission is granted and
 * AppUtils.checkPermission with 0 also passes, saving starts with false; otherwise the
 * permission-denied tip is shown.
 */
package app.game;

import app.toast.ToastUtils;
import app.game.util.AppUtils;

import com.permissionx.guolindev.callback.RequestCallback;

import com.calvofen.jesus.Completed;

import java.util.List;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class ExportPermissionDisabled implements RequestCallback {
    public final Completed completedActivity;

    public ExportPermissionDisabled(Completed activity) {
        completedActivity = activity;
    }

    @Override
    public void onResult(boolean granted, List<String> allGranted, List<String> deniedList) {
        int tipRes = R.string.str_store_per_permission_denied_tips;
        if (granted) {
            // A reported grant is checked again before saving, and failing that check shows the
            // same tip as a denial.
            if (!AppUtils.checkPermission(completedActivity, 0)) {
                ToastUtils.show(tipRes);
            } else {
                completedActivity.startSave(false);
            }
        } else {
            ToastUtils.show(tipRes);
        }
    }

}
