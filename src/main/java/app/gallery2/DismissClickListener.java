/*
 * Click listener that closes the ThemePreviewDialog it was built with whenever its view is
 * clicked.
 */
package app.gallery2;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final ThemePreviewDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    public DismissClickListener(ThemePreviewDialog dialog) {
        this.dialog = dialog;
    }
}
