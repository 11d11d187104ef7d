/*
 * Single no-argument callback for the end of a task.
 */
package app.ui.callback;

public interface OnFinishListener {
    void onFinish();
}
