/*
 * Handles a tap on a promoted-app grid cell by building a new install-tips dialog for that entry.
 * Confirming forwards the entry to the adapter's item listener if one is set. Cancelling, or
 * confirming with no listener, leaves nothing done.
 */
package app.gallery;

import android.view.View;

import app.dialog.AdDialog;
import app.ui.callback.GestureCallback;

import com.calvofen.jesus.item.MoreData;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class MoreGalleryClickListener implements View.OnClickListener {
    public final MoreGalleryAdapter.GalleryViewHolder holder;
    public final MoreData data;

    public MoreGalleryClickListener(MoreGalleryAdapter.GalleryViewHolder holder, MoreData data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        AdDialog dialog = new AdDialog(holder.adapter.activity, holder.adapter.activity.getString(R.string.str_install_tips), data);
        dialog.callback = new GestureCallback() {
            @Override
            public void onBegin() {
                if (holder.adapter.listener != null) {
                    holder.adapter.listener.onItemSelected(data);
                }
            }

            @Override
            public void onCancel() {
            }
        };
        dialog.show();
    }
}
