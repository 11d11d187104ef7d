/*
 * Runnable that dismisses the AdDialog given at construction each time it is run.
 */
package app.dialog;

public class DismissRunnable implements Runnable {
    public final AdDialog dialog;

    public DismissRunnable(final AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
