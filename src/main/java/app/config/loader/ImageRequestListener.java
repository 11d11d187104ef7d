/*
 * Glide listener for bitmap loads that hands any failure, along with the cache path and Context
 * given at construction, to AppUtils.onImageLoadFailed. Both callbacks return false, so Glide
 * still goes on to tell the target about the failure or hand it the loaded bitmap.
 */
package app.config.loader;

import android.content.Context;
import android.graphics.Bitmap;

import app.game.util.AppUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageRequestListener implements RequestListener<Bitmap> {
    public final String cachePath;
    public final Context context;

    public ImageRequestListener(String cachePath, Context context) {
        this.cachePath = cachePath;
        this.context = context;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Bitmap> target, boolean isFirstResource) {
        AppUtils.onImageLoadFailed(exception, cachePath, context);
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
