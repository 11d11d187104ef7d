/*
 * Slows a RecyclerView's programmatic smooth scroll. smoothScrollToPosition builds a
 * LinearSmoothScroller that spends more time per pixel, points it at the requested adapter
 * position and hands it to the layout manager's own startSmoothScroll.
 */
package com.calvofen.jesus.animator;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scroll is slower than the default, so the palette's move to
 * the next color can be followed.
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The scroller's default is 25 ms per inch, so 100 ms per inch scrolls at a
                // quarter of that speed; at 400 dpi each pixel takes 0.25 ms.
                return 100F / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
