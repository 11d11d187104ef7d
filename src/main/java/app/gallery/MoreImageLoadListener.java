package app.gallery;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Load listener for gallery tiles; both callbacks only return false and keep no state.
 */
public class MoreImageLoadListener implements c.e.a.r.d_2 {
    public MoreImageLoadListener(MoreGalleryAdapter.GalleryViewHolder holder) {

    }

    @Override
    public boolean b(Object resource, Object model, c.e.a.r.h.i_2 target, c.e.a.n.a dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        return false;
    }

    @Override
    public boolean a(@Nullable c.e.a.n.s.r e, Object model, c.e.a.r.h.i_2 target, boolean isFirstResource) {
        return false;
    }
}
