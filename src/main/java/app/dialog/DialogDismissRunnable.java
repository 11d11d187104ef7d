/*
 * Runnable that dismisses its TextDialog when run, so closing can be posted to a handler or
 * deferred.
 */
package app.dialog;

public class DialogDismissRunnable implements Runnable {
    public final TextDialog dialog;

    public DialogDismissRunnable(final TextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
