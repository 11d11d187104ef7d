/*
 * Callback pair for a string result: onSuccess receives the data and onFailure receives a message.
 */
package app.config.loader;

public interface DataCallback {
    void onFailure(String message);

    void onSuccess(String data);
}
