/*
 * Receives a failure as an integer code together with a message.
 */
package app.ui.callback;

public interface ErrorCallback {
    void onError(int code, String message);
}
