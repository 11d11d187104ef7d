/*
 * Glide request listener whose callbacks both return false, so Glide still applies the loaded
 * image, or its own failure handling, to the target just as it would without a listener.
 */
package app.gallery;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener<Drawable> {
    public ImageLoadListener(MoreBannerAdapter.BannerViewHolder owner) {
    }

    @Override
    public boolean onResourceReady(Drawable image, Object model, Target<Drawable> target, DataSource source, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
