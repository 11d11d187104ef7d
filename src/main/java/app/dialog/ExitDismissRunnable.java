package app.dialog;

public class ExitDismissRunnable implements Runnable {
    public final ExitDialog dialog;

    public ExitDismissRunnable(final ExitDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Closes the exit dialog when run.
     */
    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
