package app.ui.callback;

/**
 * Told how many regions were just filled: one for a tap, every remaining one for a bucket.
 */
public interface DragListener {
    void onPaintProgress(int count);
}
