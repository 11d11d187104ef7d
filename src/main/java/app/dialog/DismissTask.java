/*
 * Runnable that closes the ConfirmDialog it holds by calling dismiss when run.
 */
package app.dialog;

public class DismissTask implements Runnable {
    public final ConfirmDialog dialog;

    public DismissTask(final ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
