/*
 * Listener set on the more-apps adapter, holding the GalleryFragment it was created for.
 */
package app.gallery2;

import app.gallery.MoreBannerAdapter;

public class GalleryFragmentListener implements MoreBannerAdapter.BannerListener {
    public final GalleryFragment fragment;

    public GalleryFragmentListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }
}
