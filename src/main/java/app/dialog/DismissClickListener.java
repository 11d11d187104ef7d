/*
 * Click listener that dismisses the AdDialog it holds; AdDialog attaches it to view m3, and that
 * dismiss also clears the dialog's container and callback.
 */
package app.dialog;

import android.view.View;

public class DismissClickListener implements android.view.View.OnClickListener {
    public final AdDialog dialog;

    public DismissClickListener(final AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
