/*
 * Declares no methods, so implementing it adds no behavior.
 */
package app.ui.callback;

public interface ScrollListener {
}
