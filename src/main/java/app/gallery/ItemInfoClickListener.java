/*
 * Opens the info dialog for a cover card, using the adapter's activity reached through the holder
 * and the card's item id and xtag.
 */
package app.gallery;

import android.view.View;

import app.dialog.BannerDialog;

import com.calvofen.jesus.item.CommonData;

public class ItemInfoClickListener implements View.OnClickListener {
    public final GalleryAdapter.CoverHolder holder;
    public final CommonData data;

    public ItemInfoClickListener(GalleryAdapter.CoverHolder holder, CommonData data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        BannerDialog dialog = new BannerDialog(holder.adapter.activity, data.getItemId(), data.getXtag());
        dialog.show();
    }
}
