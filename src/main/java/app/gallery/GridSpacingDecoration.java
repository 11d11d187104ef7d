/*
 * A RecyclerView decoration that pads every cell equally, whatever its position or layout manager.
 */
package app.gallery;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same space on every side of each cell, so two neighbours are twice the spacing apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

  public final int spacing;

  public GridSpacingDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view,
                             RecyclerView parent,
                             RecyclerView.State parentState) {
    // Example: a spacing of 5 px gives 10 px between neighbours and 5 px along the list's outer
    // edges.
    outRect.set(spacing, spacing, spacing, spacing);
  }
}
