package app.gallery;

import android.view.View;

import com.calvofen.jesus.item.GalleryFavoritesChangeEvent;
import com.calvofen.jesus.item.MineTabFavoritesChangeEvent;
import com.calvofen.jesus.orm.MyArt;
import com.calvofen.jesus.orm.ObjectBoxUtils;

import org.greenrobot.eventbus.EventBus;

import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Toggles the like using the painting's stored record, read again at each tap; no record counts as
 * not liked.
 */
public class FavoriteClickListener implements View.OnClickListener {
    public final GalleryAdapter.ItemHolder holder;
    public final MyArt art;
    public final String itemId;
    public final String xtag;

    public FavoriteClickListener(GalleryAdapter.ItemHolder holder, MyArt art, String itemId, String xtag) {
        this.holder = holder;
        this.art = art;
        this.itemId = itemId;
        this.xtag = xtag;
    }

    @Override
    public void onClick(View v) {
        MyArt art = ObjectBoxUtils.queryPaintingItem(itemId);
        if (art != null) {
            if (art.isLike()) {
                holder.likeButton.setImageResource(R.drawable.j1);
                ObjectBoxUtils.updatePaintingItem(false, itemId, xtag);
            } else {
                holder.likeButton.setImageResource(R.drawable.j2);
                ObjectBoxUtils.updatePaintingItem(true, itemId, xtag);
            }
        } else {
            holder.likeButton.setImageResource(R.drawable.j2);
            ObjectBoxUtils.updatePaintingItem(true, itemId, xtag);
        }
        // Change events are posted after every tap, so the favorites tab and the gallery (which
        // binds the new record to this button) update.
        EventBus.getDefault().post(new MineTabFavoritesChangeEvent());
        EventBus.getDefault().post(new GalleryFavoritesChangeEvent());
    }
}
