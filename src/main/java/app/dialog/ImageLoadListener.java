/*
 * Glide request listener that AdDialog attaches to its logo load; it keeps no state and does no
 * work of its own.
 */
package app.dialog;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener<Drawable> {


    public ImageLoadListener(final AdDialog dialog) {

    }


    @Override
    public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
        // Returning false lets Glide go on to show the error drawable set on the request.
        return false;
    }

    @Override
    public boolean onResourceReady(final Drawable drawable, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
        // Returning false lets Glide place the loaded drawable into the target itself.
        return false;
    }
}
