/*
 * Toggles the like state of one painting when its heart button is tapped. It reads the stored
 * entry fresh, flips the liked flag in the store, and swaps the button icon to match. It then
 * posts two change events so that both favorite listings can refresh.
 */
package app.gallery;

import android.view.View;

import com.calvofen.jesus.item.GalleryFavoritesChangeEvent;
import com.calvofen.jesus.item.MineTabFavoritesChangeEvent;
import com.calvofen.jesus.orm.MyArt;
import com.calvofen.jesus.orm.ObjectBoxUtils;

import org.greenrobot.eventbus.EventBus;

import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * The art view holder makes one instance per bind, capturing that holder so the icon change lands
 * on the row that was tapped.
 */
public class FavoriteClickListener2 implements View.OnClickListener {
    public final MyArtAdapter.ArtViewHolder holder;
    public final MyArt info;
    public final String itemId;
    public final String xtag;

    public FavoriteClickListener2(MyArtAdapter.ArtViewHolder holder, MyArt info, String itemId, String xtag) {
        this.holder = holder;
        this.info = info;
        this.itemId = itemId;
        this.xtag = xtag;
    }

    @Override
    public void onClick(View view) {
        // The stored entry is read at each tap; a null entry counts as not liked, so tapping it
        // likes it.
        MyArt info = ObjectBoxUtils.queryPaintingItem(itemId);
        if (info != null) {
            if (info.isLike()) {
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
        // Both events are posted only after the store update, so a subscriber that reads the store
        // on receipt sees the new like state.
        MineTabFavoritesChangeEvent event = new MineTabFavoritesChangeEvent();
        EventBus.getDefault().post(event);
        GalleryFavoritesChangeEvent event2 = new GalleryFavoritesChangeEvent();
        EventBus.getDefault().post(event2);
    }
}
