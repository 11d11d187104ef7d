package app.config.loader;

import android.content.Context;
import android.graphics.Bitmap;

import base.util.AppUtils;

import c.e.a.n.s.r;
import c.e.a.r.h.i_2;

/**
 * Reports load failures to the app-wide handler along with the cache path and context. Both
 * callbacks always return false.
 */
public class ImageRequestListener implements c.e.a.r.d_2 {
    public final String cachePath;
    public final Context context;

    public ImageRequestListener(String cachePath, Context context) {
        this.cachePath = cachePath;
        this.context = context;
    }

    @Override
    public boolean a(r exception, Object model, i_2 target, boolean isFirstResource) {
        AppUtils.onImageLoadFailed(exception, cachePath, context);
        return false;
    }

    @Override
    public boolean b(Object resource, Object model, i_2 target, c.e.a.n.a dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        return false;
    }
}
