package app.gallery;

import android.graphics.drawable.Drawable;

/**
 * Both callbacks do nothing and return false, and the constructor argument is not kept.
 */
public class ImageLoadListener implements c.e.a.r.d_2 {
    public ImageLoadListener(m.a owner) {
    }

    @Override
    public boolean b(Object image, Object model, c.e.a.r.h.i_2 target, c.e.a.n.a source, boolean isFirstResource) {
        Drawable d = (Drawable) image;
        return false;
    }

    @Override
    public boolean a(c.e.a.n.s.r e, Object model, c.e.a.r.h.i_2 target, boolean isFirstResource) {
        return false;
    }
}
