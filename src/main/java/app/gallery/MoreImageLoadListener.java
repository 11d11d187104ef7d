/*
 * Glide request listener attached to promoted-app grid images. Both callbacks return false, which
 * tells Glide the event is not handled here, so Glide goes on to set the loaded image or the error
 * drawable on the target as usual.
 */
package app.gallery;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class MoreImageLoadListener implements RequestListener<Drawable> {
    public MoreImageLoadListener(MoreGalleryAdapter.GalleryViewHolder holder) {

    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
