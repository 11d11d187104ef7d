/*
 * An item decoration that reads the shared params map on every layout pass. Changing its
 * top_decoration entry changes every cell's top gap at the next layout.
 */
package com.calvofen.game.palette;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * Palette cell spacing: the top offset is the "top_decoration" value, larger while a finished
 * color animates out above its cell.
 */
public class GalleryDecoration extends RecyclerView.ItemDecoration {
    public final HashMap<String, Integer> params;

    public GalleryDecoration(HashMap<String, Integer> params) {
        this.params = params;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Integer top = params.get("top_decoration");
        // A missing entry gives no gap. The other sides stay at zero.
        outRect.top = top == null ? 0 : top;
    }
}
