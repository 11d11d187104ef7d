/*
 * Shows the user's own paintings, either in progress or completed, as square grid cells, and
 * decides what a tap does. Binding picks a bundled asset cover for untouched items and the saved
 * artwork file otherwise, then sets the progress, done, video-lock, hard and like indicators. A
 * tap re-reads the stored item. An untouched item opens the play screen, possibly behind an
 * interstitial or, for a locked video item, behind a confirm dialog that leads to a rewarded ad. A
 * started or finished item opens a painting dialog whose completion reloads the list from the
 * store. Every path that starts the play screen does so through launchPlay.
 */
package app.gallery;

import android.app.Activity;
import android.coloring.tm.monetize.AdRunEnvironment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdConfig;
import app.ads.AppSettings;
import app.dialog.PlayConfirmDialog;
import app.game.util.AppUtils;
import app.store.billing.InterstitialAds;
import app.ui.callback.CompleteCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.calvofen.jesus.PlayArea;
import com.calvofen.jesus.orm.MyArt;
import com.calvofen.jesus.orm.ObjectBoxUtils;

import java.util.ArrayList;
import java.util.List;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class MyArtAdapter extends RecyclerView.Adapter {
    /**
     * Backing list for the grid. refreshListener clears it and then replaces it with a fresh list
     * from the store.
     */
    public List<MyArt> arts = new ArrayList<>();
    public final Activity activity;
    /**
     * Chooses which stored list refreshListener reloads: true means the in-progress list, false
     * means the completed list.
     */
    public boolean inProgress;
    public final int itemSize;
    public MyArtAdapter(Activity activity, int itemSize, boolean inProgress) {
        this.activity = activity;
        this.inProgress = inProgress;
        this.itemSize = itemSize;
    }

    @Override
    public int getItemCount() {
        return arts.size();
    }

    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tapped cover carries its MyArt as a tag, set in bind. The store is queried again
            // so the decision uses the current status rather than the one captured at bind time.
            MyArt info = (MyArt) view.getTag();
            MyArt item = ObjectBoxUtils.queryPaintingItem(info.getItemId());
            // With no stored entry, the like record is deleted and page type 3 is set before the
            // painting dialog opens. The dialog's completed flag comes from the bound copy's
            // status.
            if (item == null) {
                ObjectBoxUtils.deletePaintItemLike(info.getItemId());
                AppUtils.setPageType(3);
                AppUtils.showPaintingDialog(activity, info.getItemId(), info.getStatus().equalsIgnoreCase("completed"), refreshListener);
            } else {
                // Status normal is opened directly after a click log. The exception is an xtag
                // marking a video item that is neither unlocked nor covered by VIP, which goes to
                // the confirm dialog first. Any other status opens the painting dialog.
                if (item.getStatus().equalsIgnoreCase("normal")) {
                    AppUtils.logEvent("pic_click", item.getItemId());
                    String xtag=  info.getXtag();
                    if (xtag!=null && xtag.contains("video")) {
                        if (!AppUtils.isVideoUnlocked(activity, item.getItemId()) && !AppUtils.isVip(activity)) {
                            AppUtils.logEvent("pic_video_click", AdConfig.interstitialId);
                            openWithPlayConfirmDialog(item.getItemId(), item.getFlag());
                        } else {
                            openWithAd(MyArtAdapter.this, item.getItemId(), item.getFlag(), false);
                        }
                    } else {
                        openWithAd(MyArtAdapter.this, item.getItemId(), item.getFlag(), false);
                    }
                } else {
                    AppUtils.showPaintingDialog(activity, item.getItemId(), item.getStatus().equalsIgnoreCase("completed"), refreshListener);
                }
            }
        }
    };

    /**
     * Runs when a painting dialog completes. notifyDataSetChanged then rebinds every cell against
     * the reloaded list.
     */
    public CompleteCallback refreshListener = new CompleteCallback() {
        @Override
        public void onComplete() {
            arts.clear();
            if (inProgress) {
                arts = ObjectBoxUtils.getInProgressList();
            } else {
                arts = ObjectBoxUtils.getCompletedList();
            }
            notifyDataSetChanged();
        }
    };

    /**
     * Any exception while building or showing the dialog is printed and swallowed, so the tap then
     * has no effect.
     */
    private void openWithPlayConfirmDialog(String itemId, String flag) {
        try {
            PlayConfirmDialog dialog = new PlayConfirmDialog(activity, "");
            dialog.callback = new VideoPlayCallback(this, itemId, flag);
            dialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * fromGalleryVideo true means a rewarded video was just watched, so no interstitial follows.
     * Otherwise an interstitial shows only when the ad layer allows one. Example: a normal tap
     * with an interstitial available runs showInterstitial, then onAdClosed, then launchPlay with
     * src_normal.
     */
    public static void openWithAd(MyArtAdapter adapter, String itemId, String flag, boolean fromGalleryVideo) {
        boolean playInterstitialAd = InterstitialAds.canShowInterstitial(AdConfig.bannerIdMain, adapter.activity);
        if (fromGalleryVideo || !playInterstitialAd) {
            adapter.launchPlay(itemId, flag, fromGalleryVideo);
        } else {
            InterstitialAdListener callback = new InterstitialAdListener(adapter, itemId, flag, fromGalleryVideo);
            InterstitialAds.showInterstitial(adapter.activity, AdConfig.bannerIdMain, callback);
        }
    }

    public final void launchPlay(String itemId, String flag, boolean fromGalleryVideo) {
        AdRunEnvironment.setAdSwitchEnable(false);
        Intent intent = new Intent(activity, PlayArea.class);
        intent.putExtra("src", fromGalleryVideo ? "src_ad_video" : "src_normal");
        intent.putExtra("g_flag", flag);
        intent.putExtra("K_FROM_THEMES", false);
        intent.putExtra("itemId", itemId);
        // Request code 1111 lets the host activity pick out this play screen's result in
        // onActivityResult.
        activity.startActivityForResult(intent, 1111);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ArtViewHolder holder = (ArtViewHolder) viewHolder;
        MyArt item = arts.get(i);
        holder.bind(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.eh, viewGroup, false);
        return new ArtViewHolder(root);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ArtViewHolder extends RecyclerView.ViewHolder {
        private final MyArtAdapter adapter;
        public final View root;
        public final ConstraintLayout container;
        public final ImageView doneIcon;
        public final ImageView videoIcon;
        public final ImageView cover;
        public final ImageView likeButton;
        public final TextView percentText;
        public final TextView hardTag;

        public ArtViewHolder(@NonNull View itemView) {
            super(itemView);
            // Setting both width and height to itemSize makes every cell the same square.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            adapter = MyArtAdapter.this;
            root = itemView;
            container = itemView.findViewById(R.id.u5);
            doneIcon = itemView.findViewById(R.id.u6);
            hardTag = itemView.findViewById(R.id.jg);
            videoIcon = itemView.findViewById(R.id.jf);
            cover = itemView.findViewById(R.id.jh);
            percentText = itemView.findViewById(R.id.u7);
            likeButton = itemView.findViewById(R.id.u4);
            itemView.findViewById(R.id.ji).setVisibility(View.GONE);
        }

        void bind(MyArt art) {
            String itemId = art.getItemId();

            // Items in status normal or loaded_data show the bundled asset cover. Every other
            // status loads the saved image file with memory and disk caching skipped, so a
            // re-saved file is read fresh on each bind.
            if (art.getStatus().equalsIgnoreCase("normal") || art.getStatus().equalsIgnoreCase("loaded_data")) {
                adapter.loadCover(cover, itemId);
            } else {
                String path = AppUtils.getSavedImagePath(adapter.activity, art.getItemId());
                AppUtils.log("xay--- mine " + " path :" + path);
                RequestBuilder<Drawable> builder = Glide.with(root).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                builder.transform(new RoundedCorners(AppSettings.cornerRadius)).error(R.drawable.jc).into(cover);
            }

            // Both views are reset first because holders are recycled; the branches below turn
            // them back on where needed.
            videoIcon.setVisibility(View.GONE);
            container.setVisibility(View.GONE);

            if (art.getStatus().equalsIgnoreCase("normal") || art.getStatus().equalsIgnoreCase("loaded_data")) {
                percentText.setVisibility(View.GONE);
                doneIcon.setVisibility(View.GONE);
            } else if (art.getStatus().equalsIgnoreCase("completed")) {
                percentText.setVisibility(View.GONE);
                doneIcon.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                doneIcon.setVisibility(View.GONE);
                percentText.setBackgroundResource(android.R.color.transparent);
                int percent = art.getPercent();
                // Any value of zero or below prints as 0%. For example, a stored -1 shows 0% and
                // 42 shows 42%.
                if (percent > 0) {
                    percentText.setText(percent + "%");
                } else {
                    percentText.setText("0%");
                }
            }

            String xtag =  art.getXtag();
            // The video badge needs a video xtag and neither a per-item unlock nor VIP. A null
            // xtag hides both badges.
            if (xtag != null) {
                if (xtag.contains("video") && !AppUtils.isVideoUnlocked(adapter.activity, itemId) && !AppUtils.isVip(adapter.activity)) {
                    videoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoIcon.setVisibility(View.GONE);
                }
                if (xtag.contains("hard")) {
                    hardTag.setVisibility(View.VISIBLE);
                } else {
                    hardTag.setVisibility(View.GONE);
                }
            } else {
                videoIcon.setVisibility(View.GONE);
                hardTag.setVisibility(View.GONE);
            }

            cover.setTag(art);
            cover.setOnClickListener(adapter.itemClickListener);

            // j2 marks liked and j1 marks not liked, the same pairing FavoriteClickListener2 uses
            // when it toggles.
            if (art.isLike()) {
                likeButton.setImageResource(R.drawable.j2);
            } else {
                likeButton.setImageResource(R.drawable.j1);
            }
            likeButton.setOnClickListener(new FavoriteClickListener2(this, art, itemId, xtag));
        }
    }

    private void loadCover(ImageView coverImage, String itemId) {
        // Covers are read from the app assets under items/{itemId}/cover.jpg.
        Uri uri = Uri.parse("file:///android_asset/items/" + itemId + "/cover.jpg");
        AppUtils.log("xay--- gallery " + " uri :" + uri.getPath());
        AppUtils.loadImageUri(activity, coverImage, uri, coverImage);
    }

}
