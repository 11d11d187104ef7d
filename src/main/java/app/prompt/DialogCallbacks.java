/*
 * Holds only a nested single-method listener for a boolean answer.
 */
package app.prompt;

/**
 * Result types of the yes/no prompt.
 */
public class DialogCallbacks {

    public interface DialogResultListener {
        void onResult(boolean result);
    }
}
