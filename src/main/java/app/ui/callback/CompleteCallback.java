/*
 * Single callback run when an operation completes; no result is passed.
 */
package app.ui.callback;

public interface CompleteCallback {
    void onComplete();
}
