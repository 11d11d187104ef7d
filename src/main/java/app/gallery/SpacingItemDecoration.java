/*
 * Spaces grid cells evenly on the left and right, doubles the top gap on the first row, and gives
 * a large bottom gap to cells near the end.
 */
package app.gallery;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

  public final int spacing;
  public final int columns;

  public SpacingItemDecoration(
    int spacing,
    int columns) {
    this.spacing = spacing;
    this.columns = columns;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view,
                             RecyclerView parent,
                             RecyclerView.State parentState) {
    int pos = parent.getChildAdapterPosition(view);
    // First row gets extra top space, last row a large bottom space
    if (pos < columns) {
      outRect.top = spacing * 2;
    } else {
      outRect.top = spacing;
    }
    outRect.left = spacing;
    outRect.right = spacing;

    // Any cell within the last `columns` positions gets the large gap. With 10 items and 4
    // columns, positions 6 to 9 match, so cells 6 and 7 on the row above the partial last row also
    // get spacing*15.
    if (pos + columns >= parent.getAdapter().getItemCount()) {
      outRect.bottom = spacing * 15;
    } else {
      outRect.bottom = spacing;
    }
  }
}
