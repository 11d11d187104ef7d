/*
 * Two callbacks, one for when a gesture begins and one for when it is cancelled.
 */
package app.ui.callback;

public interface GestureCallback {
    void onBegin();

    void onCancel();
}
