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
 * not liked. The flag field receives the card's xtag.
 */
public class FavoriteClickListener implements View.OnClickListener {
    public final GalleryAdapter.ItemHolder holder;
    public final MyArt art;
    public final String itemId;
    public final String flag;

    public FavoriteClickListener(GalleryAdapter.ItemHolder holder, MyArt art, String itemId, String flag) {
        this.holder = holder;
        this.art = art;
        this.itemId = itemId;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        MyArt art = ObjectBoxUtils.queryPaintingItem(itemId);
        if (art != null) {
            if (art.isLike()) {
                holder.likeButton.setImageResource(R.drawable.j1);
                ObjectBoxUtils.updatePaintingItem(false, itemId, flag);
            } else {
                holder.likeButton.setImageResource(R.drawable.j2);
                ObjectBoxUtils.updatePaintingItem(true, itemId, flag);
            }
        } else {
            holder.likeButton.setImageResource(R.drawable.j2);
            ObjectBoxUtils.updatePaintingItem(true, itemId, flag);
        }
        // Change events are posted after every tap, so the favorites tab and the gallery (which
        // binds the new record to this button) update.
        EventBus.getDefault().post(new MineTabFavoritesChangeEvent());
        EventBus.getDefault().post(new GalleryFavoritesChangeEvent());
    }
}
