/*
 * Holds the PlayArea and pushes each chosen color id into its fields.
 */
package app.game;

import com.calvofen.jesus.PlayArea;

/**
 * A palette color was chosen: it becomes the play area's selection and the paint view's, and the
 * palette scrolls to it when asked.
 */
public class ColorSelectListener {
    public final PlayArea playArea;

    public ColorSelectListener(PlayArea playArea) {
        this.playArea = playArea;
    }

    public void onColorSelected(String colorId, int position, boolean scroll) {
        playArea.selectedColor = colorId;
        playArea.paintView.selectColor(colorId);
        // A negative position skips the scroll even when scroll is true.
        if (scroll && position >= 0) {
            playArea.paletteList.smoothScrollToPosition(position);
        }
    }
}
