/*
 * Close-button handler of LoadingDialog. It passes 2 to ObjectBoxUtils.updateHint before
 * dismissing, and the dismissal then reports result 2 to the dialog's callback.
 */
package app.dialog;

import android.view.View;

import com.calvofen.jesus.orm.ObjectBoxUtils;

public class LoadingCloseListener implements View.OnClickListener {
    public final LoadingDialog loadingDialog;

    public LoadingCloseListener(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onClick(View v) {
        ObjectBoxUtils.updateHint(2);
        loadingDialog.dismiss();
    }
}
