/*
 * Shows a grid of square painting cards in a RecyclerView and routes taps into the painting
 * screen. setItems fills the list and can drop completed paintings. Cards tagged 3 get the plain
 * cover layout, whose tap opens an info dialog. Every other card gets the item layout, and bind
 * reads each painting's stored record to pick the cover source, progress badges and like icon. A
 * cover tap goes through itemClickListener, which branches on the stored status and may gate
 * video-tagged paintings behind a rewarded ad through the prompt and ad listeners. The path ends
 * in openPainting, which may show an interstitial before startPlayArea launches the screen.
 */
package app.gallery;

import android.app.Activity;
import android.coloring.tm.monetize.AdRunEnvironment;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdConfig;
import app.ads.AppSettings;
import app.dialog.PlayConfirmDialog;
import app.game.util.Prefs;
import app.store.billing.InterstitialAds;
import app.ui.callback.CompleteCallback;
import app.game.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.calvofen.config.RequestClient;
import com.calvofen.jesus.PlayArea;
import com.calvofen.jesus.item.BannerFactory;
import com.calvofen.jesus.item.CommonData;
import com.calvofen.jesus.orm.MyArt;
import com.calvofen.jesus.orm.ObjectBoxUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Activity activity;
    /**
     * The cards on display. Every position-based method indexes this list, and only setItems
     * refills it.
     */
    public final List<CommonData> items = new ArrayList<>();
    /**
     * Width and height forced onto each card's root layout params, so every card is a square of
     * this size.
     */
    public final int itemSize;
    /**
     * Set by the owner. It chooses the themes CDN in showRemoteCover and is passed to the painting
     * screen as K_FROM_THEMES.
     */
    public boolean fromThemes = false;
    /**
     * When true, every item card shows its bonus badge and startPlayArea adds the bonus extra.
     */
    public boolean bonusEnabled = false;

    public GalleryAdapter(Activity activity, int size) {
        this.activity = activity;
        itemSize = size;
    }

    /**
     * Does not notify the adapter, so the caller has to call a notify method afterwards for the
     * grid to change. With the hide preference on, a card is kept when it has no stored record or
     * its status is anything but completed, compared case-insensitively. For example, three cards
     * with one completed leave two.
     */
    public void setItems(List<CommonData> newItems) {
        items.clear();
        boolean hideCompleted = Prefs.getBoolean(activity, "p_hide_colored_open", false);
        if (hideCompleted) {
            for (CommonData card : newItems) {
                MyArt art = ObjectBoxUtils.queryPaintingItem(card.getItemId());
                if (art == null || !art.getStatus().equalsIgnoreCase("completed")) {
                    items.add(card);
                }
            }
        } else {
            items.addAll(newItems);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 1 for every tag except 3, so this inflates the item layout for
        // those and the cover layout only for tag 3.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gd, parent, false);
            return new ItemHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.g_, parent, false);
        return new CoverHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ((ItemHolder) holder).bind(items.get(position));
        } else {
            // The image view is looked up again on each bind because the CoverHolder constructor
            // does not resolve it.
            CoverHolder coverHolder = (CoverHolder) holder;
            coverHolder.coverImage = coverHolder.root.findViewById(R.id.a1i);
            CommonData card = items.get(position);
            String itemId = card.getItemId();
            // The cover URL is the tracker base, the item id and cover.jpg joined by
            // RequestClient.join.
            String url = RequestClient.join(new String[]{RequestClient.trackerUrl, itemId, "cover.jpg"});
            AppUtils.log("dbg--- getTrackerCover  url :" + url);
            AppUtils.loadImage(activity, coverHolder.root, card.getItemId(), url, coverHolder.coverImage, null);
            // A tap on a cover card opens the info dialog instead of the painting screen.
            coverHolder.root.setOnClickListener(new ItemInfoClickListener(coverHolder, card));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Tag 3 maps to view type 0, the cover card. Any other tag, such as 1 or 2, maps to 1, the
        // item card.
        return items.get(position).getTag() != 3 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever items before it are added or
        // removed.
        return position;
    }

    /**
     * Builds and starts the painting screen. Ad switching is turned off first. The src extra
     * records whether entry came from a rewarded video. The result returns to the activity with
     * request code 1111.
     */
    public final void startPlayArea(String itemId, String flag, boolean isReward) {
        AdRunEnvironment.setAdSwitchEnable(false);
        Intent intent = new Intent(activity, PlayArea.class);
        intent.putExtra("src", isReward ? "src_ad_video" : "src_normal");
        intent.putExtra("g_flag", flag);
        if (bonusEnabled) intent.putExtra("bonus", true);
        intent.putExtra("K_FROM_THEMES", fromThemes);
        intent.putExtra("itemId", itemId);
        activity.startActivityForResult(intent, 1111);
    }

    /**
     * Rewarded entries open the screen at once, and so do taps where no interstitial may be shown.
     * Otherwise the interstitial is shown, and InterstitialAdCaller opens the screen when it
     * closes.
     */
    public static void openPainting(GalleryAdapter adapter, String itemId, String flag, boolean isReward) {
        boolean showAd = InterstitialAds.canShowInterstitial(AdConfig.bannerIdMain, adapter.activity);
        if (isReward || !showAd) {
            adapter.startPlayArea(itemId, flag, isReward);
        } else {
            InterstitialAds.showInterstitial(adapter.activity, AdConfig.bannerIdMain, new InterstitialAdCaller(adapter, itemId, flag, isReward));
        }
    }

    /**
     * Attached to each item card's cover image. bind sets that image's tag to the card, which is
     * how the tapped card is recovered from the view.
     */
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that isFastClick reports as too quick are dropped.
            if (AppUtils.isFastClick()) return;
            CommonData card = (CommonData) v.getTag();
            String itemId = card.getItemId();
            String flag = card.getFlag();
            MyArt myArt = ObjectBoxUtils.queryPaintingItem(itemId);

            // Routes by stored status, compared case-insensitively. No record or normal goes
            // through the video gate, and loaded_data checks for a picture refresh and then opens.
            // inprogress and completed show the painting dialog with the completed flag false or
            // true. Any other status does nothing.
            if (myArt == null || myArt.getStatus().equalsIgnoreCase("normal")) {
                AppUtils.logEvent("pic_click", itemId);
                handlePaintingClick(itemId, flag, card);
            } else if (myArt.getStatus().equalsIgnoreCase("loaded_data")) {
                AppUtils.logEvent("pic_click", itemId);
                handleLoadedDataClick(itemId, myArt, flag);
            } else if (myArt.getStatus().equalsIgnoreCase("inprogress")) {
                AppUtils.showPaintingDialog(activity, myArt.getItemId(), false, refreshListener);
            } else if (myArt.getStatus().equalsIgnoreCase("completed")) {
                AppUtils.showPaintingDialog(activity, myArt.getItemId(), true, refreshListener);
            }
        }
    };

    /**
     * The painting opens directly when its xtag is null or lacks video, when the video is already
     * unlocked for this item, or when the user is VIP. Otherwise a confirm dialog is shown whose
     * callback starts the rewarded-video path. For example, xtag video,hard with no unlock and no
     * VIP shows the dialog. If building or showing the dialog throws, the error is printed and the
     * tap has no effect.
     */
    private void handlePaintingClick(String itemId, String flag, CommonData card) {
        String xtag = card.getXtag();
        if (xtag == null || !xtag.contains("video") || AppUtils.isVideoUnlocked(activity, itemId)) {
            openPainting(GalleryAdapter.this, itemId, flag, false);
        } else {
            if (AppUtils.isVip(activity)) {
                openPainting(GalleryAdapter.this, itemId, flag, false);
            } else {
                AppUtils.logEvent("pic_video_click", AdConfig.interstitialId);
                try {
                    PlayConfirmDialog dialog = new PlayConfirmDialog(activity, "");
                    dialog.callback = new VideoPromptClickListener(GalleryAdapter.this, itemId, flag);
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handleLoadedDataClick(String itemId, MyArt myArt, String flag) {
        // The refresh check runs before the screen is opened.
        GalleryAdapter.this.checkAppUpgrade(activity, itemId, myArt);
        openPainting(GalleryAdapter.this, myArt.getItemId(), flag, false);
    }

    // Refreshes the painting when its picture version is listed as updated for this app version.
    private void checkAppUpgrade(Activity activity, String itemId, MyArt myArt) {
        MyArt record = ObjectBoxUtils.queryPaintingItem(itemId);
        // Every condition must hold: a record that is not completed, a non-empty pic version, and
        // a non-empty update app version text. The checks use contains, a substring test, so
        // version name 2.1 matches an app version text such as 2.0,2.1. The record's pic version
        // must likewise appear inside the update pic version text.
        if (record != null && !record.getStatus().equalsIgnoreCase("completed") && record.getPic_version() != null && !record.getPic_version().equalsIgnoreCase("") && BannerFactory.create().getUpdateAppVersion() != null && !BannerFactory.create().getUpdateAppVersion().equalsIgnoreCase("") && BannerFactory.create().getUpdateAppVersion().contains(AppUtils.getVersionName(activity)) && BannerFactory.create().getUpdatePicVersion().contains(record.getPic_version())) {
            AppUtils.refreshPaintingData(GalleryAdapter.this.activity, myArt.getItemId());
        }
    }

    /**
     * Passed to the painting dialog. When the dialog reports completion, every card is rebound,
     * which rereads the stored records.
     */
    public CompleteCallback refreshListener = new CompleteCallback() {
        @Override
        public void onComplete() {
            notifyDataSetChanged();
        }
    };

    public class CoverHolder extends RecyclerView.ViewHolder {
        // outer adapter, read by ItemInfoClickListener
        final GalleryAdapter adapter = GalleryAdapter.this;
        public final View root;
        public ImageView coverImage;

        public CoverHolder(View view) {
            super(view);
            root = view;
            // Because the layout is inflated with the parent and attachToRoot false, the root has
            // layout params from the RecyclerView. They are overwritten here to make the card
            // square.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = lp.width = itemSize;
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final ImageView coverImage;
        public final ImageView bonusBadge;
        public final ConstraintLayout statusLayout;
        public final ImageView completedBadge;
        public final ImageView videoIcon;
        public final TextView hardBadge;
        public final TextView tagLabel;
        public final TextView percentText;
        public final TextView messageText;
        public final ImageView likeButton;

        public ItemHolder(View view) {
            super(view);
            root = view;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = lp.width = itemSize;
            coverImage = view.findViewById(R.id.jh);
            bonusBadge = view.findViewById(R.id.jj);
            statusLayout = view.findViewById(R.id.u5);
            completedBadge = view.findViewById(R.id.u6);
            videoIcon = view.findViewById(R.id.jf);
            hardBadge = view.findViewById(R.id.jg);
            tagLabel = view.findViewById(R.id.ji);
            percentText = view.findViewById(R.id.u7);
            messageText = view.findViewById(R.id.t2);
            likeButton = view.findViewById(R.id.u4);
        }

        /**
         * Fills a recycled card from a CommonData and its stored record. The record is looked up
         * once and reused for the cover, the progress and the like icon.
         */
        public void bind(CommonData card) {
            String itemId = card.getItemId();
            String tag = card.getXtag();
            // Badges are hidden first because holders are reused. Without this, a badge from the
            // card bound earlier would stay visible.
            statusLayout.setVisibility(View.GONE);
            completedBadge.setVisibility(View.GONE);
            videoIcon.setVisibility(View.GONE);
            hardBadge.setVisibility(View.GONE);

            MyArt myArt = ObjectBoxUtils.queryPaintingItem(itemId);
            if (card.getTag() == 3) {
                String url = RequestClient.join(new String[]{"https://cdn.example/op_dev/125", itemId});
                AppUtils.log("dbg--- gallery  url :" + url);
                AppUtils.loadImage(activity, root, itemId, url, coverImage, null);
            } else {
                String coverPath = AppUtils.getSavedImagePath(activity, itemId);
                // The saved image is used only when the file exists and the painting has a record
                // whose status is not normal. Otherwise src 1 loads the bundled asset cover and
                // any other src loads the remote cover.
                if (new File(coverPath).exists()) {
                    if (myArt == null || myArt.getStatus().equalsIgnoreCase("normal")) {
                        if (card.getSrc() == 1) {
                            showLocalCover(itemId);
                        } else {
                            showRemoteCover(itemId);
                        }
                    } else if (myArt.getStatus().equalsIgnoreCase("completed")) {
                        videoIcon.setVisibility(View.GONE);
                        statusLayout.setVisibility(View.VISIBLE);
                        loadCover(coverPath, false);
                        completedBadge.setVisibility(View.VISIBLE);
                        percentText.setVisibility(View.GONE);
                    } else {
                        videoIcon.setVisibility(View.GONE);
                        statusLayout.setVisibility(View.VISIBLE);
                        loadCover(coverPath, false);
                        completedBadge.setVisibility(View.GONE);
                        percentText.setVisibility(View.VISIBLE);
                        // A started painting shows its stored percent, and a value of zero or
                        // below shows 0%. For example, 42 gives 42%.
                        if (myArt.getPercent() > 0) {
                            percentText.setText(myArt.getPercent() + "%");
                        } else {
                            percentText.setText("0%");
                        }
                    }
                } else {
                    if (card.getSrc() == 1) showLocalCover(itemId);
                    else showRemoteCover(itemId);
                }
            }

            // A null message hides the label. Any other value, even an empty one, is shown.
            if (card.getMsg() != null) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(card.getMsg());
            } else {
                messageText.setVisibility(View.GONE);
            }

            // itemClickListener reads this tag to know which card was tapped, so it must be set
            // before the listener can fire.
            coverImage.setTag(card);

            bonusBadge.setVisibility(bonusEnabled ? View.VISIBLE : View.GONE);

            // Tags 1 and 2 show the label, each with its own background. Every other tag hides it.
            switch (card.getTag()) {
                case 1:
                    tagLabel.setVisibility(View.VISIBLE);
                    tagLabel.setBackgroundResource(R.drawable.m7);
                    break;
                case 2:
                    tagLabel.setVisibility(View.VISIBLE);
                    tagLabel.setBackgroundResource(R.drawable.lz);
                    break;
                default:
                    tagLabel.setVisibility(View.GONE);
                    break;
            }

            if (tag != null) {
                // Uses the same xtag, unlock and VIP test that handlePaintingClick uses to decide
                // on the video prompt.
                if (tag.contains("video") && !AppUtils.isVideoUnlocked(activity, itemId) && !AppUtils.isVip(activity)) {
                    videoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoIcon.setVisibility(View.GONE);
                }
                if (tag.contains("hard")) {
                    hardBadge.setVisibility(View.VISIBLE);
                } else {
                    hardBadge.setVisibility(View.GONE);
                }
            } else {
                videoIcon.setVisibility(View.GONE);
                hardBadge.setVisibility(View.GONE);
            }

            coverImage.setOnClickListener(itemClickListener);

            // j2 marks a liked painting. j1 marks an unliked one or one with no record, which
            // matches what FavoriteClickListener sets after a toggle.
            if (myArt != null) {
                if (myArt.isLike()) {
                    likeButton.setImageResource(R.drawable.j2);
                } else {
                    likeButton.setImageResource(R.drawable.j1);
                }
            } else {
                likeButton.setImageResource(R.drawable.j1);
            }

            // The listener reads the stored record again at each tap.
            likeButton.setOnClickListener(new FavoriteClickListener(ItemHolder.this, myArt, itemId, tag));
        }

        /**
         * Loads the cover bundled in the app assets under items/<itemId>/cover.jpg.
         */
        public final void showLocalCover(String itemId) {
            Uri uri = Uri.parse("file:///android_asset/items/" + itemId + "/cover.jpg");
            AppUtils.log("dbg--- gallery  uri :" + uri.getPath());
            AppUtils.loadImageUri(activity, root, uri, coverImage);
        }

        /**
         * Builds the remote cover URL from the themes CDN base when fromThemes is set and from the
         * default base otherwise, each followed by items, the item id and cover.jpg.
         */
        public final void showRemoteCover(String itemId) {
            String url = fromThemes
                    ? RequestClient.join(new String[]{RequestClient.themesCdnUrl, "items", itemId, "cover.jpg"})
                    : RequestClient.join(new String[]{"https://cdn.example/op_dev/125", "items", itemId, "cover.jpg"});
            AppUtils.log("dbg--- gallery  url :" + url);
            AppUtils.loadImage(activity, root, itemId, url, coverImage, null);
        }

        /**
         * With top true, the image is rounded by AppSettings.cornerRadius and cached normally.
         * With false, which every call here passes, corners are 15 and both Glide caches are
         * skipped, so a saved file rewritten at the same path is read again.
         */
        public final void loadCover(String coverPath, boolean top) {
            AppUtils.log("dbg--- gallery  url :" + coverPath);
            if (top) {
                Glide.with(root).asDrawable().load(coverPath)
                        .transform(new RoundedCorners(AppSettings.cornerRadius)).into(coverImage);
            } else {
                Glide.with(root).asDrawable().load(coverPath)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new RoundedCorners(15))
                        .into(coverImage);
            }
        }
    }
}
