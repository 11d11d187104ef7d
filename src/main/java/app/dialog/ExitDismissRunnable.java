/*
 * A DismissTask that accepts only an ExitDialog and adds no behaviour.
 */
package app.dialog;

/**
 * Closes the exit dialog when run.
 */
public class ExitDismissRunnable extends DismissTask {

    public ExitDismissRunnable(final ExitDialog dialog) {
        super(dialog);
    }
}
