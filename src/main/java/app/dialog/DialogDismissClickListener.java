/*
 * Click listener that dismisses the TextDialog given to it; TextDialog attaches it to view m3, so
 * tapping that view closes the dialog.
 */
package app.dialog;

import android.view.View;

public class  DialogDismissClickListener implements android.view.View.OnClickListener {
    public final TextDialog dialog;

    public DialogDismissClickListener(final TextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
