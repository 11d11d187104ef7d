/*
 * Runs the paint-by-number screen for one item, whose id comes from the launching intent.
 * loadPaintData gets the item's color list and region data, from the bundled assets, an earlier
 * unpack or a download. It fills the shared ColorStore and the palette adapter, then hands the
 * region stream to paintView. After that, the MessageHandler drives the screen by message code:
 * loading progress, end of loading, the rewarded-ad button cycle, retries and failures, saving the
 * finished painting and leaving. saveProgress writes the painting's state to ObjectBox, and
 * releaseResources clears the handler, the views and the ColorStore singleton when the activity is
 * destroyed.
 */
package com.calvofen.jesus;

import android.animation.Animator;
import android.coloring.tm.monetize.AdRunEnvironment;
import android.coloring.tm.monetize.MediationCaller;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a0.GameHelper;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdConfig;
import app.ads.AppConfig;
import app.ads.AppSettings;
import app.game.AdClosedCallback;
import app.game.AdResultCompletedLauncher;
import app.game.BannerLoader;
import app.game.ColorSelectListener;
import app.game.DataLoadCallback;
import app.game.HintAction;
import app.game.LottieImageLoader;
import app.game.PaintBucketAction;
import app.game.PaintDownloadListener;
import app.game.PaintProgressUpdater;
import app.game.PaintRefreshRunnable;
import app.game.PlayAreaAction;
import app.game.PlayAreaAnimListener;
import app.game.ReloadRunnable;
import app.game.ShowDialogAction;
import app.game.StartAnimationAction;
import app.store.billing.InterstitialAds;
import app.analytics.AnalyticsHub;
import com.calvofen.game.anim.PlayItemAnimator;
import app.ui.callback.GestureCallback;
import app.ui.callback.PlainCallback;
import app.ui.callback.ScrollListener;
import app.dialog.BaseDialog;
import app.dialog.ExitDialog;
import app.dialog.LoadingDialog;
import app.dialog.RewardDialog;
import app.game.view.ColorStore;
import app.game.view.RegionMap;
import com.calvofen.game.palette.GalleryDecoration;
import app.gallery.PaletteAdapter;
import app.touch.TouchScaleListener;
import app.game.util.AppUtils;
import com.calvofen.game.util.ImageUtils;
import app.game.util.Prefs;
import app.game.util.RewardManager;

import com.airbnb.lottie.LottieAnimationView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.calvofen.config.RequestClient;
import com.calvofen.jesus.Views.OilPaintImageView;
import com.calvofen.jesus.animator.SmoothScrollLayoutManager;
import com.calvofen.jesus.item.BannerFactory;
import com.calvofen.jesus.orm.MyArt;
import com.calvofen.jesus.orm.ObjectBoxUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Activity for the coloring screen; it handles clicks itself, but onClick only reacts to the
 * rewarded-ad play button.
 */
public class PlayArea extends AppCompatActivity implements View.OnClickListener {

    /**
     * Painting surface; its filled ids, picked color, color order and percent are what
     * saveProgress stores.
     */
    public OilPaintImageView paintView;
    /**
     * Horizontal palette list, backed by paletteAdapter, which shares ColorItem objects with
     * ColorStore.
     */
    public RecyclerView paletteList;

    public ImageView coverView;
    public ImageView bannerView;
    /**
     * Animated button that appears when a rewarded ad is ready; tapping it shows the ad.
     */
    public LottieAnimationView playButton;
    public FrameLayout hintLayout;
    public FrameLayout rewardLayout;
    public FrameLayout coinLayout;
    public FrameLayout loadingLayout;

    public PaletteAdapter paletteAdapter;

    /**
     * Item id from the intent extra "itemId"; it names the asset folder, the download URL and the
     * ObjectBox record.
     */
    public String itemId;
    /**
     * Folder under GameHelper.itemsDir named after itemId; data.zip is unpacked here.
     */
    public String itemDirectory;
    /**
     * Color to preselect; when null or empty, loadPaintData uses the first palette item whose
     * selected flag is false.
     */
    public String selectedColor = "";
    /**
     * Dialog shown by message 8001 and dismissed by 8002; it is created on first use and then
     * reused.
     */
    public app.dialog.AdCallback loadingDialog;
    public FrameLayout tutorialMask;
    public boolean loaded = false;
    /**
     * Guard that lets showAd run its body only once per activity.
     */
    public boolean adRequested = false;
    /**
     * Counts every loadPaintData call, recursive ones included; past 5 the load is abandoned with
     * message 8005.
     */
    public int retryCount = 0;
    /**
     * Set once the play button is tapped; after that, message 3002 stops rescheduling the ad
     * check.
     */
    public boolean clickedPlay = false;
    /**
     * First and last visible palette positions, refreshed only when the scroll state changes. They
     * are copied into the adapter for the color-finished animation check.
     */
    public int firstVisiblePosition = 0;
    public int lastVisiblePosition = 6;

    /**
     * Set in onDestroy, so async loading callbacks and progress messages can tell the screen is
     * gone.
     */
    public boolean destroyed = false;
    /**
     * When true, message 8006 saves progress and leaves the closing to that path, instead of
     * calling closeActivity directly.
     */
    public boolean hasExitRequest = false;

    public TextView hintText;
    public ProgressBar progressBar;
    public TextView loadingText;
    public TextView coinText;
    public ExitDialog exitDialog;
    /**
     * Created in onCreate before any loading starts, because loadPaintData and its callbacks post
     * to it; releaseResources sets it to null.
     */
    public MessageHandler messageHandler;
    /**
     * Download of the item's data.zip, started only when neither the assets nor an earlier unpack
     * provide the data.
     */
    public BaseDownloadTask downloadTask;

    /**
     * Persists the painting and refreshes it on a worker thread. With nothing filled yet, nothing
     * is stored: a non-stopped call (the exit path) closes the activity, while a stopped call
     * (from HomeWatcherReceiver) just returns. For example, pressing home with filled ids gives
     * stopped=true and completed=false, so an "inprogress" record is written and the screen stays
     * open.
     */
    public static void saveProgress(PlayArea activity, boolean stopped, boolean completed) {
        if (activity.paintView.getFilledIds() == null || activity.paintView.getFilledIds().equalsIgnoreCase("")) {
            if (!stopped) {
                activity.closeActivity();
            }
            return;
        }

        // completed true means the painting is stored as "completed"; every other save is
        // "inprogress".
        String progress = completed ? "completed" : "inprogress";
        // Stores the state string, the filled region ids, the current pick color, the color order
        // and the fill percent under itemId.
        ObjectBoxUtils.updatePaintingItem(progress, activity.itemId, activity.paintView.getFilledIds(),
                activity.paintView.getPickColor(),activity.paintView.getAllSortColor(),activity.paintView.getColorPercent());
        // Each call creates its own single-thread pool, so the PaintRefreshRunnable runs off the
        // UI thread; the pool is shut down once the task is queued, so its thread then ends.
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        // The stopped and completed flags are passed on, so the runnable can tell a home-key save
        // from an exit or completion save.
        executorService.submit(new PaintRefreshRunnable(activity, stopped, completed));
        executorService.shutdown();
    }

    /**
     * Plays the reward animation 50 ms later, using an image chosen by amount: 1, 2 and 3 map to p1,
     * p2 and p3, and any other value uses p6.
     */
    public void showRewardAnimation(final int reward, final int amount) {
        // A fresh animation view is made on each call and added to container u3 only for the
        // length of the animation.
        final LottieAnimationView lottieAnimationView = new LottieAnimationView(PlayArea.this);
        lottieAnimationView.setAnimation("n.json");
        lottieAnimationView.setImageAssetsFolder("images");
        lottieAnimationView.setRepeatCount(0);

        // A no-argument Handler posts to the calling thread's looper; callers run on the UI
        // thread, so the runnable can touch views.
        new Handler().postDelayed((new Runnable() {
            public void run() {
                try {

                    Bitmap bitmap;
                    if (amount == 1) {
                        bitmap = AppUtils.loadAssetBitmap(getApplicationContext(), "images/p1.png");
                    } else if (amount == 2) {
                        bitmap = AppUtils.loadAssetBitmap(getApplicationContext(), "images/p2.png");
                    } else if (amount == 3) {
                        bitmap = AppUtils.loadAssetBitmap(getApplicationContext(), "images/p3.png");
                    } else {
                        bitmap = AppUtils.loadAssetBitmap(getApplicationContext(), "images/p6.png");
                    }
                    // Swaps the animation's "image_0" asset for the bitmap chosen by amount.
                    lottieAnimationView.updateBitmap("image_0", bitmap);
                    // Container for the reward animation; it is shown while the animation plays
                    // and emptied and hidden when it ends.
                    final LinearLayout linearLayout = findViewById(R.id.u3);
                    lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                        public void onAnimationStart(Animator animation) {
                        }

                        public void onAnimationEnd(Animator animation) {
                            // Cleanup empties and hides the container, then drops the view's
                            // drawable and asset delegate so the bitmap isn't kept.
                            try {
                                if (linearLayout != null) {
                                    linearLayout.removeAllViews();
                                    linearLayout.setVisibility(View.GONE);
                                }
                                lottieAnimationView.setImageDrawable(null);
                                lottieAnimationView.setImageAssetDelegate(null);
                                lottieAnimationView.cancelAnimation();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        public void onAnimationCancel(Animator animation) {
                        }

                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    // Without the container the animation never plays, but the finally block still
                    // updates the hint count.
                    if (linearLayout != null) {
                        linearLayout.setVisibility(View.VISIBLE);
                        linearLayout.addView(lottieAnimationView);
                        lottieAnimationView.playAnimation();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the hint update happens even if loading the bitmap throws.
                    // Only reward type 1 passes amount to ObjectBoxUtils.updateHint and shows the
                    // returned value.
                    if (reward == 1) {
                        hintText.setText(String.valueOf(ObjectBoxUtils.updateHint(amount)));
                    }
                }
            }
        }), 50);
    }

    /**
     * Handles the Completed screen, which is started with request code 1. OK finishes this
     * activity. Cancel starts Completed again with the same item, with the ad switch turned off
     * first. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                AdRunEnvironment.setAdSwitchEnable(false);
                Intent intent = new Intent(PlayArea.this, Completed.class);
                intent.putExtra("itemId", itemId);
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back press goes through the exit dialog rather than finishing at once.
        onExitRequested();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt) {
            // The button is disabled and hidden before the ad is requested, so a second tap can't
            // start another ad. clickedPlay stops message 3002 from scheduling new checks.
            playButton.setClickable(false);
            hidePlayButton();
            clickedPlay = true;
            InterstitialAds.showReward(PlayArea.this, AdConfig.interstitialId, adCallback);
        }
    }

    /**
     * Order matters: the layout comes before bindViews, the handler and adapter come before
     * loadPaintData (which posts messages and fills adapter items), and initPaintingData, which
     * creates exitDialog, comes last. Any exception is only logged, so a failure part way leaves
     * the activity open with exitDialog possibly null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.a3);
            try {
                // Window setup failures are caught and ignored, so they can't abort onCreate.
                getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } catch (Exception ignored) {
            }
            messageHandler = new MessageHandler();
            bindViews();
            paletteAdapter = new PaletteAdapter(this.getApplicationContext());
            // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when the user presses home or opens recent
            // apps, and the receiver saves progress then.
            homeWatcher = new HomeWatcherReceiver();
            IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            this.registerReceiver(homeWatcher, homeFilter);

            final Intent intent = getIntent();
            if (intent != null) {
                itemId = intent.getStringExtra("itemId");
                if (intent.hasExtra("src")) {
                    String src = intent.getStringExtra("src");
                    if ("src_ad_video".equals(src)) {
                    }
                }
                if (intent.getBooleanExtra("bonus", false)) {
                }
                fromThemes = intent.getBooleanExtra("K_FROM_THEMES", false);
                // The item folder is created up front so the unzip steps have somewhere to write.
                itemDirectory = GameHelper.itemsDir(this) + File.separator + itemId;
                final File itemFile = new File(itemDirectory);
                if (!itemFile.exists()) {
                   itemFile.mkdirs();
                }
                // The first attempt prefers the bundled assets over a download.
                loadPaintData(true);
            }

            paintView.setImageViewScaleListener(new ImageScaleListener());
            // Runs when a color's regions are all filled. The palette decoration is replaced,
            // repeat notices for an already filled color are ignored, the first matching
            // ColorStore item is marked filled, and the palette holder animates out. Animation
            // effects are used only while the item is on screen.
            paintView.setColorFinishedListener(new PlainCallback() {
                public void onColorFinished(String selectedId) {
                    // Removing index 0 before adding keeps a single GalleryDecoration, however
                    // often this callback fires.
                    if (paletteList.getItemDecorationCount() > 0) {
                        paletteList.removeItemDecorationAt(0);
                    }
                    HashMap<String, Integer> decorationParams = new HashMap<>();
                    decorationParams.put("top_decoration", 210);
                    paletteList.addItemDecoration(new GalleryDecoration(decorationParams));

                    ColorStore colorStore = ColorStore.getInstance();
                    // Duplicate guard: a color already marked filled returns here, so there is no
                    // second vibration or animation.
                    boolean alreadyFilled = false;
                    for (int i = 0; i < colorStore.items.size(); i++) {
                        if (colorStore.items.get(i).colorId.equalsIgnoreCase(selectedId)
                                && colorStore.items.get(i).filled) {
                            alreadyFilled = true;
                            break;
                        }
                    }
                    if (alreadyFilled) {
                        return;
                    }
                    GameHelper.vibrate(paletteAdapter.vibrator, 50L);
                    for (int i = 0; i < colorStore.items.size(); i++) {
                        if (colorStore.items.get(i).colorId.equalsIgnoreCase(selectedId)) {
                            colorStore.items.get(i).filled = true;
                            break;
                        }
                    }
                    // Stays -1 when the color is not in the adapter list. For example, position 8
                    // with visible range 0..6 takes the non-visible branch, animateOut(id, false).
                    int position = -1;
                    for (int i = 0; i < paletteAdapter.items.size(); i++) {
                        if (selectedId.equalsIgnoreCase(paletteAdapter.items.get(i).colorId)) {
                            position = i;
                            break;
                        }
                    }
                    PaletteAdapter.ColorHolder holder = paletteAdapter.holdersByColor.get(selectedId);
                    if (holder != null) {
                        // only animate the finished color while it is on screen
                        if (position >= paletteAdapter.firstVisible && position <= paletteAdapter.lastVisible) {
                            holder.animateOut(selectedId, AppSettings.isEffectEnabled());
                            return;
                        }
                        holder.animateOut(selectedId, false);
                    }
                }
            });
            // Both adapter listeners wrap this activity, so palette taps and progress updates
            // reach its fields.
            paletteAdapter.selectionListener = new ColorSelectListener(PlayArea.this);
            paletteAdapter.animationListener = new PaintProgressUpdater(PlayArea.this);
            paletteList.setAdapter(paletteAdapter);
            paletteList.setLayoutManager(new SmoothScrollLayoutManager(PlayArea.this, LinearLayoutManager.HORIZONTAL, false));
            paletteList.setItemAnimator(new PlayItemAnimator());
            // Visibility is recorded only when scrolling changes state, not on every onScrolled
            // call, and is copied into the adapter for the color-finished check.
            paletteList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                        lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                        paletteAdapter.firstVisible = firstVisiblePosition;
                        paletteAdapter.lastVisible = lastVisiblePosition;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            paletteAdapter.notifyDataSetChanged();
            playButton.setOnClickListener(PlayArea.this);
            // Press-scale touch handling on the hint icon and the banner, each with its own action
            // object.
            new TouchScaleListener().bind(hintIcon, new PlayAreaAction(this));
            new TouchScaleListener().bind(bannerView, new StartAnimationAction(this));

            // Runs after loadPaintData, so exitDialog exists only if onCreate got this far;
            // otherwise back press closes directly.
            initPaintingData();
            InterstitialAds.pendingRetries += 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A running download of the painting (downloadTask) is paused, then dropped.
        if (downloadTask != null && downloadTask.isRunning()) {
            downloadTask.pause();
            downloadTask = null;
        }
        try {
            // Set before resources are released, so pending loading callbacks that check it stop
            // early.
            destroyed = true;
            // Message 8002 may already have unregistered and nulled the receiver; the null check
            // avoids a second unregister.
            if (homeWatcher != null) {
                PlayArea.this.unregisterReceiver(homeWatcher);
                homeWatcher = null;
            }
            releaseResources();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, message 3001 defers showing the play button by setting adPending.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            resumed = true;
            if (!GameHelper.isVip(getApplicationContext())) {
                // adPending is set by case 3001 while paused. On resume, the reward-button check
                // is re-posted after 2 s, but only when GameHelper.isVip returns false.
                if (adPending) {
                    messageHandler.sendEmptyMessageDelayed(3001, 2000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the coin and hint counters are refreshed even if the ad check
        // throws.
        coinText.setText(GameHelper.bucketText(getApplicationContext()));
        hintText.setText(GameHelper.hintText(getApplicationContext()));
    }

    /**
     * Set when a rewarded ad became ready while the screen was paused.
     */
    public boolean adPending = false;
    public boolean pendingReward = true;
    /**
     * Starts true, since onCreate runs before the first onResume.
     */
    public boolean resumed = true;
    public boolean fromThemes = false;
    /**
     * Registered in onCreate and unregistered by 8002 or onDestroy, whichever comes first; null
     * once unregistered.
     */
    public HomeWatcherReceiver homeWatcher = null;

    /**
     * Preloads a rewarded ad under the backup interstitial id, the same id that message 3001
     * checks for readiness.
     */
    public final void loadAd() {
        InterstitialAds.loadReward(PlayArea.this, AdConfig.interstitialIdBackup);
    }

    public final void bindViews() {
        loadingLayout = findViewById(R.id.u8);
        // The loading screen stays visible until message 6003 hides it.
        loadingLayout.setVisibility(View.VISIBLE);

        paintView = findViewById(R.id.tw);
        paletteList = findViewById(R.id.g5);
        // Palette layout is set in code: full width, wrapped height, at the bottom of the frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The palette sits above a bottom margin of 80 dp on tablets and 65 dp otherwise.
        layoutParams.gravity = Gravity.BOTTOM;
        float mt = AppUtils.isTablet(PlayArea.this) ? 80.0F : 65.0F;
        layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(PlayArea.this, mt));
        paletteList.setLayoutParams(layoutParams);

        rewardLayout = findViewById(R.id.j1);
        hintText = findViewById(R.id.j2);
        bannerView = findViewById(R.id.vq);
        coinLayout = findViewById(R.id.me);
        tutorialMask = findViewById(R.id.f5);
        hintLayout = findViewById(R.id.j0);
        coinText = findViewById(R.id.iz);
        // Id bt is the id onClick checks for.
        playButton = findViewById(R.id.bt);
        hintIcon = findViewById(R.id.ju);
        loadingText = findViewById(R.id.a1d);
        coverView = findViewById(R.id.ub);

    }

    /**
     * Created by message 6004 only for non-VIP users, then passed to showReward when the play
     * button is tapped.
     */
    public AdCallback adCallback;

    /**
     * Starts loading an interstitial and, if the backup rewarded ad is not ready, that ad too; VIP
     * users get neither.
     */
    public final void showAd() {
        // Runs at most once per activity. The flag is set before the GameHelper.isVip check, so a
        // skipped request still counts.
        if (adRequested) {
            return;
        }
        adRequested = true;
        if (GameHelper.isVip(this)) {
            return;
        }
        InterstitialAds.loadInterstitial(PlayArea.this);
        if (!InterstitialAds.isRewardReady(AdConfig.interstitialIdBackup)) {
            InterstitialAds.loadReward(PlayArea.this, AdConfig.interstitialIdBackup);
        }
    }

    /**
     * The ad switch is turned off before finishing.
     */
    public final void closeActivity() {
        AdRunEnvironment.setAdSwitchEnable(false);
        finish();
    }

    /**
     * Clears the handler first, so no queued message runs after the views below are set to null.
     * It also empties and drops the ColorStore singleton, so the next screen starts from a fresh
     * store.
     */
    public final void releaseResources() {
        if (messageHandler != null) {
            // A null token removes every pending message and runnable, including the repeating
            // 3001 checks.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        if (playButton != null) {
            playButton.setImageDrawable(null);
            playButton = null;
        }
        if (paletteList != null) {
            paletteList.setLayoutManager(null);
            paletteList.setAdapter(null);
            paletteList.removeAllViews();
            paletteList = null;
        }
        if (paletteAdapter != null) {
            List<RegionMap.ColorItem> adapterItems = paletteAdapter.items;
            if (adapterItems != null) {
                adapterItems.clear();
                paletteAdapter.items = null;
            }
            Map<String, PaletteAdapter.ColorHolder> holders = paletteAdapter.holdersByColor;
            if (holders != null) {
                holders.clear();
                paletteAdapter.holdersByColor = null;
            }
            paletteAdapter.vibrator = null;
            paletteAdapter.selectionListener = null;
            paletteAdapter.animationListener = null;
            // Both ColorStore lists are cleared before the singleton is dropped, because
            // paletteAdapter shared the same ColorItem objects.
            ColorStore colorStore = ColorStore.getInstance();
            colorStore.items.clear();
            colorStore.allItems.clear();
            ColorStore.instance = null;
            paletteAdapter = null;
        }
        exitDialog = null;
        hintText = null;
        progressBar = null;
        if (loadingLayout != null) {
            loadingLayout.removeAllViews();
            loadingLayout = null;
        }
        bannerView = null;
        coinText = null;
        loadingText = null;
        rewardLayout = null;
        tutorialMask = null;
        hintLayout = null;
        hintIcon = null;
        selectedColor = null;
        itemDirectory = null;
        itemId = null;
        adCallback = null;
        paintingIds.clear();
    }
    public ImageView hintIcon;

    public final void hidePlayButton() {
        // The Lottie animation is stopped before the button is hidden.
        playButton.cancelAnimation();
        playButton.setVisibility(View.GONE);
    }

    private Map<String, Drawable> drawableMap = new HashMap();
    private Map<String, Bitmap> bitmapMap = new HashMap();

    /**
     * Builds the exit dialog for this item and shows the current hint and bucket counts. It also
     * adds four fixed painting ids, which releaseResources clears again.
     */
    public final void initPaintingData() {
        exitDialog = new ExitDialog(PlayArea.this, itemId);
        hintText.setText(GameHelper.hintText(getApplicationContext()));
        coinText.setText(GameHelper.bucketText(getApplicationContext()));
        paintingIds.add("pic_painting_20");
        paintingIds.add("pic_painting_40");
        paintingIds.add("pic_painting_60");
        paintingIds.add("pic_painting_80");
    }

    /**
     * Each call counts toward retryCount, so retryCount 5 becomes 6 on the next call and ends the
     * load with 8005. Data comes from the bundled data.zip, the downloaded zip or an earlier
     * unpack. On success the color list fills ColorStore and the palette, and saved progress is
     * read from ObjectBox before the region stream goes to paintView.
     */
    public final void loadPaintData(boolean preferCache) {
        if (++retryCount > 5) {
            messageHandler.sendEmptyMessage(8005);
            return;
        }

        String colorsPath = GameHelper.colorsPath(this, itemId);
        String regionsPath = GameHelper.regionsPath(this, itemId);

        File colorsFile = new File(colorsPath);
        File regionsFile = new File(regionsPath);

        // Extraction is skipped only when the file at colorsPath exists and the one at
        // regionsPath does not. Otherwise data.zip is unpacked from the bundled assets
        // (preferCache) or from the downloaded zip.
        if (colorsFile.exists() && !regionsFile.exists()) {
        } else {
            if (preferCache) {
                // Asset path of the bundled archive, items/<itemId>/data.zip.
                String dataPath = "items/" + itemId + "/data.zip";

                try {
                    InputStream dataStream = getResources().getAssets().open(dataPath);
                    // A failed unpack posts 8004, which retries from the assets until retryCount
                    // reaches 5.
                    boolean extractSuccess = GameHelper.unzip(this, dataStream, itemDirectory);
                    if (!extractSuccess) {
                        messageHandler.sendEmptyMessage(8004);
                        return;
                    }
                    // Bundled data unpacks at once, so progress jumps straight to 100 %.
                    Message message = Message.obtain();
                    message.what = 5001;
                    message.arg1 = 100;
                    messageHandler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Not bundled and not unpacked yet: data.zip is downloaded from the content
                    // server, and PaintDownloadListener loads it with preferCache false.
                    if (!regionsFile.exists()) {
                        // The URL is baseUrl/items/<itemId>/data.zip, saved to
                        // RequestClient.getZipPath(itemId).
                        downloadTask = FileDownloader.getImpl().create(RequestClient.join(new String[]{RequestClient.baseUrl, "items", itemId, "data.zip"}))
                                .setPath(RequestClient.getZipPath(itemId)).setListener(new PaintDownloadListener(this));
                        downloadTask.start();
                        // Loading goes on later from the download listener, not from this call.
                        return;
                    }
                }
            } else {
                try {
                    // The downloaded zip at RequestClient.getZipPath is unpacked. If that file is
                    // missing, the error is only logged and loading goes on with whatever was
                    // unpacked before.
                    InputStream inputStream = new FileInputStream(RequestClient.getZipPath(this.itemId));
                    boolean extractSuccess = GameHelper.unzip(this, inputStream, itemDirectory);
                    if (!extractSuccess) {
                        messageHandler.sendEmptyMessage(8004);
                        return;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // The activity may have been destroyed during an async download, so it closes instead of
        // touching a released view.
        if (destroyed || paintView == null) {
            AppUtils.logEvent("unexpected", "loadPaintDataFile:mOPImageView is NULL.");
            closeActivity();
            return;
        }
        InputStream sortStream = GameHelper.openFile(this, regionsPath);
        // A missing region file means another try with the same source; each try raises
        // retryCount, so this recursion ends at 8005.
        if (sortStream == null) {
            loadPaintData(preferCache);
        } else {
            ColorStore colorStore = ColorStore.getInstance();
            String colorJson = GameHelper.readFile(colorsPath);
            colorStore.items.clear();
            colorStore.allItems.clear();
            try {
                // Each entry becomes a ColorItem with a 1-based order and a "#"-prefixed lowercase
                // id. For example, ["FF0000","00ff00"] gives "#ff0000" (order 1) and "#00ff00"
                // (order 2). A parse error leaves the lists holding only the entries added before
                // it.
                JSONArray colorArray = new JSONArray(colorJson);
                for (int i = 0; i < colorArray.length(); i++) {
                    RegionMap.ColorItem colorItem = new RegionMap.ColorItem();
                    colorItem.order = i + 1;
                    colorItem.filled = false;
                    colorItem.colorId = "#" + colorArray.optString(i).toLowerCase();
                    colorStore.items.add(colorItem);
                    colorStore.allItems.add(colorItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String allSortColor = "";
            if (selectedColor == null || selectedColor.equalsIgnoreCase("")) {
                String firstColorId = "";
                for (int i = 0; i < colorStore.items.size(); i++) {
                    if (!colorStore.items.get(i).selected) {
                        firstColorId = colorStore.items.get(i).colorId;
                        break;
                    }
                }
                selectedColor = firstColorId;
            }
            // The adapter gets the same ColorItem objects as the store, so marking item 0 selected
            // also marks it in ColorStore.
            List<RegionMap.ColorItem> storeItems = ColorStore.getInstance().items;
            if (storeItems != null && storeItems.size() > 0) {
                paletteAdapter.items.clear();
                paletteAdapter.items.addAll(storeItems);
                paletteAdapter.items.get(0).selected = true;
            }
            // With no saved record, the strings stay empty and the painting starts blank.
            MyArt myArt = ObjectBoxUtils.queryPaintingItem(itemId);
            String filledIds = "";
            String pickColor = "";
            if (myArt != null) {
                filledIds = myArt.getFilledIds();
                pickColor = myArt.getPickColor();
                allSortColor = myArt.getAllSortColor();
            }

            // DataLoadCallback receives preferCache and the saved color order, so the callback can
            // use them when loading finishes.
            paintView.loadData(sortStream, false,
                    filledIds, pickColor, new DataLoadCallback(this, preferCache, allSortColor));
        }
    }
    public final List<String> paintingIds = new ArrayList();

    /**
     * Ad callbacks for the rewarded ad. A close reschedules the next readiness check, and
     * impressions and errors trigger a preload.
     */
    public class AdCallback extends MediationCaller {

        @Override
        public void onAdClosed(String posId, int adResult) {
            super.onAdClosed(posId, adResult);

            // Result 1 counts as rewarded: the p3 image is shown and 3 is passed to updateHint.
            if (adResult == 1) {
                showRewardAnimation(1, 3);
            }

            // Posted after every close, rewarded or not, so the button cycle starts again in 40 s.
            messageHandler.sendEmptyMessageDelayed(3001, 40000);

        }

        @Override
        public void onAdImpression(String adId) {
            super.onAdImpression(adId);
            AppUtils.logEvent("video_impression", adId);
            Message message = Message.obtain();
            message.what = 4001;
            message.obj = adId;
            // The next rewarded ad is preloaded 1 s after this one is shown.
            messageHandler.sendMessageDelayed(message, 1000);
        }

        @Override
        public void onAdError(int errorCode, String errorMessage) {
            super.onAdError(errorCode, errorMessage);
            Message message = Message.obtain();
            message.what = 4001;
            // 4001 ignores obj; after an error the preload simply runs sooner, after 500 ms.
            message.obj = "";
            messageHandler.sendMessageDelayed(message, 500);
        }
    }

    public class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            GameHelper.log("HomeWatcherReceiver");
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // stopped=true keeps the activity open even when nothing has been filled yet.
                PlayArea.saveProgress(PlayArea.this, true, false);
            }
        }
    }

    public class ImageScaleListener implements ScrollListener {
    }

    public class ExitDialogListener implements GestureCallback {

        /**
         * Shows an interstitial if allowed, with AdClosedCallback taking over afterward; otherwise
         * it goes straight to 8006 with result code 1100.
         */
        public void onBegin() {
            RewardManager.getInstance().update(6);
            AppConfig.getInstance();
            if (InterstitialAds.canShowInterstitial(AdConfig.bannerIdBackup, getApplicationContext())) {
                InterstitialAds.showInterstitial(PlayArea.this, AdConfig.bannerIdBackup, new AdClosedCallback(PlayArea.this));
            } else {
                Message message = Message.obtain();
                message.arg1 = 1100;
                message.what = 8006;
                messageHandler.sendMessage(message);
            }
        }

        public void onCancel() {
            AppUtils.logEvent("exit_cancel");
        }
    }

    /**
     * Created in onCreate with the no-argument Handler constructor, so every message runs on the
     * main thread and may touch views.
     */
    public class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // show the reward button once a rewarded ad is ready
                case 3001:
                    if (InterstitialAds.isRewardReady(AdConfig.interstitialIdBackup)) {
                        // While paused, the button is not shown; onResume re-posts this check when
                        // adPending is set.
                        if (!resumed) {
                            adPending = true;
                            return;
                        }
                        playButton.setVisibility(View.VISIBLE);
                        playButton.addAnimatorListener(new PlayAreaAnimListener(PlayArea.this));
                        playButton.playAnimation();
                        playButton.setClickable(true);
                        // A shown button is hidden again after 8 s by 3002 unless it is tapped.
                        messageHandler.sendEmptyMessageDelayed(3002, 8000);
                        adPending = false;
                        return;
                    }
                    // When the ad isn't ready, it is loaded, the button hidden and the check
                    // repeated every 40 s.
                    loadAd();
                    hidePlayButton();
                    messageHandler.sendEmptyMessageDelayed(3001, 40000);
                    return;
                // hide the reward button again
                case 3002:
                    hidePlayButton();
                    // After a tap, the cycle stops here; the ad close callback restarts it.
                    if (!clickedPlay) {
                        messageHandler.sendEmptyMessageDelayed(3001, 40000);
                        return;
                    }
                    return;
                case 4001:
                    loadAd();
                    return;
                case 5001: {
                    // arg1 is a percent from 0 to 100. The Lottie view takes a fraction, so 50
                    // becomes 0.5, while the seek bar and label use the raw percent.
                    int progress = msg.arg1;
                    if (destroyed) {
                        return;
                    }

                    LottieAnimationView lottieAnimationView = findViewById(R.id.u9);
                    lottieAnimationView.setProgress(progress / 100f);
                    SeekBar seekBar = findViewById(R.id.mw);
                    seekBar.setProgress(progress);
                    loadingText.setText("Loading " + progress + " % ");
                    return;
                }
                case 5002: {
                    // A null obj shows the text "null"; any failure here closes the screen.
                    String errorText = String.valueOf(msg.obj);
                    AnalyticsHub.instance.logEventWithInfo("play_fail_download", itemId);
                    Toast.makeText(PlayArea.this, errorText, Toast.LENGTH_LONG).show();
                    closeActivity();
                    return;
                }
                case 5003:
                    // Reloads through the asset path, but only if the activity and paint view
                    // still exist.
                    if (!destroyed && paintView != null) {
                        loadPaintData(true);
                        return;
                    }
                    AppUtils.logEvent("unexpected", "onFinished:mOPImageView is NULL.");
                    return;
                case 5005:
                    // Records that this item's data loaded, along with the version from
                    // BannerFactory.
                    ObjectBoxUtils.updatePaintingItem("loaded_data", itemId,
                            BannerFactory.create().getVersion());
                    AnalyticsHub.instance.logEventWithInfo("pic_loading_time", itemId);
                    AppUtils.logEvent("pic_loading_success", itemId);
                    return;
                // loading finished: hide the loading screen and enable the tool buttons
                case 6003: {
                    loadingLayout.setVisibility(View.GONE);
                    LottieAnimationView loadingAnimation = findViewById(R.id.u9);
                    if (loadingAnimation != null) {
                        loadingAnimation.cancelAnimation();
                        loadingAnimation.setImageDrawable(null);
                        loadingAnimation.setImageBitmap(null);
                    }
                    // The play tutorial is marked shown and its mask hidden; the tool buttons only
                    // become active from this point on.
                    Prefs.markShown(PlayArea.this, "sp:tutorial:play");
                    AppSettings.tutorialCount++;
                    tutorialMask.setVisibility(View.GONE);
                    new TouchScaleListener().bind(coinLayout, false, new PaintBucketAction(PlayArea.this));
                    new TouchScaleListener().bind(hintLayout, false, new ShowDialogAction(PlayArea.this));
                    new TouchScaleListener().bind(rewardLayout, false, new HintAction(PlayArea.this));
                    return;
                }
                case 6004:
                    // Posted before the VIP check, so the first readiness check runs 20 s after
                    // loading for every user.
                    messageHandler.sendEmptyMessageDelayed(3001, 20000);
                    if (paintView != null && !GameHelper.isVip(getApplicationContext())) {
                        adCallback = new AdCallback();
                        // The interstitial preload starts only when 80 % or more of the painting
                        // is already colored.
                        if (paintView.getColorPercent() >= 80) {
                            showAd();
                        }
                        messageHandler.postDelayed(new BannerLoader(PlayArea.this), 1000);
                        messageHandler.postDelayed(new ReloadRunnable(PlayArea.this), 2000);
                    }
                    return;
                case 7001:
                    AppUtils.logEvent("play_download_res", itemId);
                    return;
                case 8001:
                    // Created once and reused by later 8001 messages.
                    if (loadingDialog == null) {
                        loadingDialog = new app.dialog.AdCallback(PlayArea.this);
                    }
                    loadingDialog.show();
                    return;
                // painting finished: save a preview and show the result dialog
                case 8002: {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Pending messages are cleared so the ad-check loop stops, and the receiver is
                    // removed so the home key no longer saves over the finished state.
                    messageHandler.removeCallbacksAndMessages(null);
                    if (homeWatcher != null) {
                        PlayArea.this.unregisterReceiver(homeWatcher);
                        homeWatcher = null;
                    }
                    Context ctx = getApplicationContext();
                    Drawable drawable = paintView.getMyDrawable();
                    try {
                        // The finished painting is drawn at size 1080, written as a quality-100
                        // JPEG to the preview path, and the bitmap is freed.
                        Bitmap canvasBitmap = ImageUtils.toBitmap(drawable, 1080);
                        File previewFile = new File(GameHelper.previewPath(ctx, itemId));
                        FileOutputStream previewStream = new FileOutputStream(previewFile);
                        canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, previewStream);
                        previewStream.close();
                        canvasBitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A new local result dialog; it is separate from the loadingDialog field,
                    // which was only dismissed above.
                    final LoadingDialog loadingDialog = new LoadingDialog(PlayArea.this);
                    loadingDialog.resultCallback = new AdResultCompletedLauncher(PlayArea.this);
                    loadingDialog.show();
                    return;
                }
                // render a thumbnail with an unused color selected, then restore the picked color
                case 8003: {
                    String pickColor = paintView.getPickColor();
                    String colorsPath = GameHelper.colorsPath(getApplicationContext(), itemId);
                    String fileContent = GameHelper.readFile(colorsPath);
                    String generatedId;
                    do {
                        // Makes a six-digit number: random in [0,1) times 9, plus 1, times 100000,
                        // covering 100000 to 999999. For example, 0.5 gives 550000, so "#550000".
                        // Numbers found anywhere in the colors file are drawn again, so the
                        // selected id matches no palette color.
                        generatedId = "" + (int) ((Math.random() * 9.0D + 1.0D) * 100000.0D);
                    } while (fileContent.contains(generatedId));
                    generatedId = "#" + generatedId;
                    paintView.selectColor(generatedId);
                    // The snapshot size is GameHelper.screenWidth minus GameHelper.dpToPx(6.0f).
                    int targetSize = GameHelper.screenWidth(PlayArea.this) - GameHelper.dpToPx(PlayArea.this, 6.0f);
                    Context context = getApplicationContext();
                    Drawable maskDrawable = paintView.getMyDrawable();
                    try {
                        // The thumbnail is drawn at that size and saved as a quality-100 JPEG to
                        // the thumb path.
                        Bitmap scaledBitmap = ImageUtils.toBitmap(maskDrawable, targetSize);
                        File outputFile = new File(GameHelper.thumbPath(context, itemId));
                        FileOutputStream fos = new FileOutputStream(outputFile);
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        scaledBitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The user's own color selection is restored after the snapshot.
                    paintView.selectColor(pickColor);
                    return;
                }
                case 8004:
                    // Once five attempts are used up, a toast is shown and the screen closes.
                    // Otherwise extraction is retried, always from the bundled assets.
                    if (retryCount >= 5) {
                        Toast.makeText(PlayArea.this, R.string.data_unzip_failed,
                                Toast.LENGTH_SHORT).show();
                        closeActivity();
                        return;
                    }
                    loadPaintData(true);
                    return;
                case 8005:
                    // The log entry records how many attempts were used.
                    AppUtils.logEvent("play_fail_render", "retry max:" + retryCount);
                    Toast.makeText(PlayArea.this, R.string.data_load_failed, Toast.LENGTH_SHORT).show();
                    // GameHelper.deleteFile is called with the item folder and "data.zip" before
                    // closing.
                    GameHelper.deleteFile(itemDirectory, "data.zip");
                    closeActivity();
                    return;
                case 8006: {
                    Intent intent = new Intent();
                    // msg.arg1 becomes the activity result code, for example 1100 from the exit
                    // dialog path.
                    setResult(msg.arg1, intent);
                    // The exit log records the fill percent padded to 3 digits, the hint count
                    // padded to 4, and the item id.
                    String percentText = AppUtils.padNumber("" + paintView.getColorPercent(), 3);
                    String hintCountText = AppUtils.padNumber("" + ObjectBoxUtils.getUserAssets().getHint(),
                            4);
                    AppUtils.logEvent("exit_confirm", percentText + "," + hintCountText + "," + itemId);
                    if (hasExitRequest) {
                        if (paintView != null) {
                            // Only exactly 100 % is saved as completed; anything less is saved as
                            // in progress.
                            boolean completed = paintView.getColorPercent() == 100;
                            saveProgress(PlayArea.this, false,
                                    completed);
                        } else {
                            saveProgress(PlayArea.this, false, false);
                        }
                        return;
                    }
                    closeActivity();
                    return;
                }
                case 8007:
                    GameHelper.dismissLoading();
                    // The close callback does nothing, so leaving after this ad depends on other
                    // code.
                    InterstitialAds.showInterstitial(PlayArea.this, AdConfig.bannerIdMain, new MediationCaller() {
                        @Override
                        public void onAdClosed(String posId, int adResult) {
                        }
                    });
                    return;
                default:
                    return;
            }
        }

        /**
         * Private: handlers are created only within this activity.
         */
        private MessageHandler() {
        }
    }

    /**
     * Shows the exit dialog with a new listener each time; without a dialog, the activity closes
     * directly.
     */
    public final void onExitRequested() {
        try {
            if (exitDialog == null) {
                closeActivity();
                return;
            }
            exitDialog.listener = new ExitDialogListener();
            exitDialog.show();
        } catch (Exception e) {
            // A dialog that can't be shown closes the activity as if there were none.
            e.printStackTrace();
            closeActivity();
            return;
        }
    }

    /**
     * Offers a hint reward; a result of code 2 plays the reward animation and adds to the hint
     * count.
     */
    public final void showHintRewardDialog() {
        try {
            RewardDialog rewardDialog = new RewardDialog(this, R.string.str_play_reward_hint_tips);
            rewardDialog.resultCallback = new BaseDialog.ResultCallback() {
                public void onResult(int code, String message) {
                    // Code 2 grants the reward; amount 2 picks the p2 image and is passed on to
                    // updateHint.
                    if (code == 2) {
                        showRewardAnimation(1, 2);
                    }
                }
            };
            rewardDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers a bucket reward. Code 2 builds the same reward animation, but LottieImageLoader,
     * posted after 50 ms, picks the image and applies the reward.
     */
    public final void showBucketRewardDialog() {
        try {
            RewardDialog rewardDialog = new RewardDialog(this,
                    R.string.str_play_reward_bucket_tips);
            rewardDialog.resultCallback = new BaseDialog.ResultCallback() {
                public void onResult(int code, String message) {
                    if (code == 2) {
                        // The view is set up here but added to the screen only by
                        // LottieImageLoader.
                        LottieAnimationView lottieAnimationView = new LottieAnimationView(PlayArea.this);
                        lottieAnimationView.setAnimation("n.json");
                        lottieAnimationView.setImageAssetsFolder("images");
                        lottieAnimationView.setRepeatCount(0);
                        new Handler().postDelayed(new LottieImageLoader(PlayArea.this, 1, lottieAnimationView, 1), 50);
                    }
                }
            };
            rewardDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
