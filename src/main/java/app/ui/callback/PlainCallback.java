package app.ui.callback;

/**
 * Told when the last region of a color is filled, with the color as "#rrggbb".
 */
public interface PlainCallback {
    void onColorFinished(String colorId);
}
