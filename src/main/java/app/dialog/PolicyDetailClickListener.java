/*
 * Opens a PolicyDetailDialog on the policy dialog's activity when the detail view is clicked.
 */
package app.dialog;

import android.view.View;

public class PolicyDetailClickListener implements android.view.View.OnClickListener {
    public final PolicyDialog dialog;

    public PolicyDetailClickListener(final PolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        final PolicyDetailDialog detailDialog = new PolicyDetailDialog(this.dialog.activity);
        // The detail dialog can be cancelled with back, unlike the policy dialog, which stays open
        // beneath it.
        detailDialog.setCancelable(true);
        detailDialog.show();
    }
}
