/*
 * Shows the screen for a finished painting. It loads the painting's thumbnail and region data into
 * an OilPaintImageView, animates a clip-drawable progress bar, and then reveals the button
 * layouts. It handles watermark removal through a rewarded video, saving or exporting the image,
 * and sharing. Timer ticks, SaveTask, the export, share results and the ad callbacks all report
 * back as numbered messages to MessageHandler on the main thread, and every save outcome ends in
 * message 1001. itemId from the intent, watermarkVisible, needsReload and saveAfterPermission are
 * the state these paths share.
 */
package com.calvofen.jesus;

import android.app.Activity;
import android.app.Dialog;
import android.coloring.tm.monetize.AdRunEnvironment;
import android.coloring.tm.monetize.MediationCaller;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import b.a0.GameHelper;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdConfig;
import app.ads.AppSettings;
import app.game.CompletedDialogCallback;
import app.game.CompletedResultCallback;
import c.color.main.ContinueClickListener;
import c.color.main.SaveTask;
import c.color.main.ShareClickListener;
import app.store.billing.InterstitialAds;
import app.dialog.AdCallback;
import app.dialog.BaseDialog;
import app.dialog.PlayConfirmDialog;
import app.game.view.ColorRegion;
import c.color.main.share.DialogCallbacks;
import app.touch.TouchScaleListener;
import app.game.util.AppUtils;
import c.color.main.util.ItemFiles;
import app.game.util.Prefs;
import app.game.util.RewardManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.calvofen.jesus.Views.OilPaintImageView;
import com.calvofen.jesus.item.UINotifyEvent;
import com.calvofen.jesus.orm.MyArt;
import com.calvofen.jesus.orm.ObjectBoxUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class Completed extends AppCompatActivity implements View.OnClickListener {
    /**
     * Level runs from 0 upward in steps of 100. Only message 1006 sets it, on the handler thread.
     */
    public ClipDrawable progressDrawable;
    public ImageView previewImage;
    public OilPaintImageView paintView;
    public TextView shareText;
    public TextView continueText;
    public ImageView watermarkImage;
    public ImageView hideWatermarkButton;
    /**
     * Read from the "itemId" intent extra. It keys the "<itemId>_watermark" preference, the
     * ObjectBox lookup and every file path.
     */
    public String itemId;
    /**
     * Mirrors whether the watermark is shown. It is passed to saveImage, exportImage and the share
     * dialog, so the saved and shared files match the screen.
     */
    public boolean watermarkVisible = true;
    /**
     * Shown while startSave runs. MessageHandler dismisses it on every message.
     */
    public AdCallback loadingDialog;
    public boolean needsReload = false; // Biến đánh dấu tranh cần reload
    public boolean saveAfterPermission = false; // show the share dialog once saving finishes
    public static final int DEFAULT_FLAG = 0;
    /**
     * Handler() binds to the looper of the thread that constructs the activity, which is the main
     * thread, so the code in handleMessage may touch views.
     */
    public final MessageHandler handler = new MessageHandler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a2);

        // Any exception during setup is caught and ignored, and the screen stays as far as it got.
        try {
            // Show an interstitial shortly after opening
            if (InterstitialAds.canShowInterstitial(AdConfig.bannerIdBackup, this)) {
                // The 50 ms delay lets the layout be set before the interstitial shows. Closing
                // the ad only logs an event.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InterstitialAds.showInterstitial(Completed.this, AdConfig.bannerIdBackup, new MediationCaller(){
                            @Override
                            public void onAdClosed(String id, int errCode) {
                                super.onAdClosed(id, errCode);
                                AppUtils.logEvent("ad_interstitial_finish");
                            }

                        });
                    }
                }, 50);
            }
            // Must run before AdCallback, setupViews and the watermark code, because they use the
            // view fields it fills.
            bindViews();//绑定控件事件
            loadingDialog = new AdCallback(this);


            Intent intent = getIntent();
            if (intent != null) {
                itemId = intent.getStringExtra("itemId");
                // Both caches are skipped so that a thumbnail rewritten at the same path is not
                // served from a cached copy.
                Glide.with(this)
                        .load(GameHelper.thumbPath(this, itemId))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(previewImage);
                // Message 1 runs SaveTask on a background thread one second after opening.
                if (AppSettings.isAutoSave()) {
                    handler.sendEmptyMessageDelayed(1, 1000L);
                }
            }
            AppUtils.logEvent("pic_finish", itemId);
            setupViews();
            loadPicture();

            // The preference defaults to true, so a painting shows the watermark until a rewarded
            // video clears it. VIP users never see it.
            boolean watermarked = Prefs.getBoolean(this, itemId + "_watermark", true);
            if (watermarked && !GameHelper.isVip(this)) {
                watermarkImage.setVisibility(View.VISIBLE);
                watermarkVisible = true;
            } else {
                watermarkImage.setVisibility(View.GONE);
                watermarkVisible = false;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Wires the click handlers and starts the progress animation. It depends on the fields that
     * bindViews fills.
     */
    public final void setupViews() {
        watermarkImage.setOnClickListener(this);
        hideWatermarkButton.setOnClickListener(this);

        View noAdsText = findViewById(R.id.f1);
        noAdsText.setVisibility(View.GONE);

        TextView removeWatermarkText = findViewById(R.id.f2);
        removeWatermarkText.setText(R.string.s_continue);

        CardView cardView = findViewById(R.id.ba);
        new TouchScaleListener().bind(cardView, new CompletedResultCallback(this));

        shareText.setOnClickListener(new ShareClickListener(this));
        continueText.setOnClickListener(new ContinueClickListener(this));

        ImageView goldAnimation = findViewById(R.id.v_);
        progressDrawable = (ClipDrawable) goldAnimation.getDrawable();
        progressDrawable.setLevel(0);
        // The Timer runs on its own thread, first after 1 ms and then every 10 ms. It only reads
        // the level and posts the new value as message 1006, because the drawable is changed on
        // the handler thread. Traced: levels 0, 100, … up to 10000 take about 101 ticks, roughly
        // one second, and once the level reads above 10000 the timer cancels itself.
        final Timer progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int level = progressDrawable.getLevel();
                if (level <= 10000) {
                    Message msg = Message.obtain();
                    msg.what = 1006;
                    msg.arg1 = level + 100;
                    handler.sendMessage(msg);
                    // At 80% progress, message 1007 reveals the buttons if the buttons layout is
                    // still INVISIBLE.
                    if (level >= 8000 && findViewById(R.id.jc).getVisibility() == View.INVISIBLE) {
                        handler.sendEmptyMessage(1007);
                    }
                } else {
                    progressTimer.cancel();
                    progressTimer.purge();
                }
            }
        }, 1, 10);
    }

    public final void bindViews() {
        paintView = findViewById(R.id.ua);
        previewImage = findViewById(R.id.u_); //预览图
        shareText = findViewById(R.id.hs);
        continueText = findViewById(R.id.x3);

        watermarkImage = findViewById(R.id.a28);
        hideWatermarkButton = findViewById(R.id.vo);

        // Set click listener for the watermark removal area
        View watermarkArea = findViewById(R.id.a27);
        // This area shares onClick with the watermark image, so tapping either starts the
        // rewarded-video flow.
        watermarkArea.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result from the Facebook share dialog
        if (requestCode == 64207 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            if (extras.containsKey("com.facebook.platform.protocol.RESULT_ARGS")) {
                Bundle resultArgs = extras.getBundle("com.facebook.platform.protocol.RESULT_ARGS");
                // Message 1002 is sent only for a share whose result reports didComplete true and
                // has no completionGesture key.
                if (resultArgs.containsKey("didComplete") && resultArgs.getBoolean("didComplete") && !resultArgs.containsKey("completionGesture")) {
                    handler.sendEmptyMessage(1002);
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Hides the paint view's overlay and this button for the current view only. The watermark
        // preference is left unchanged.
        if (id == R.id.vo) {
            this.paintView.setOverlayVisible(false);
            hideWatermarkButton.setVisibility(View.GONE);
        } else if (id == R.id.a28 || id == R.id.a27) {
            AppUtils.logEvent("video_click", AdConfig.interstitialId);
            boolean watermarked = Prefs.getBoolean(this, this.itemId + "_watermark", true);
            // Once the preference is false, taps do nothing.
            if (watermarked) {
                // With no rewarded video ready, the user gets a toast and no dialog opens.
                if (!InterstitialAds.isRewardReady(AdConfig.interstitialId)) {
                    Toast.makeText(this, R.string.video_loading, Toast.LENGTH_SHORT).show();
                    AppUtils.logEvent("video_fail", "ad load failed:" + AdConfig.interstitialId);
                    return;
                }
                try {
                    PlayConfirmDialog dialog = new PlayConfirmDialog(Completed.this, "Watch a short video to remove watermark");
                    dialog.callback = new BaseDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            InterstitialAds.showReward(Completed.this, AdConfig.interstitialId, new MediationCaller() {
                                @Override
                                public void onAdClosed(String id, int errCode) {
                                    super.onAdClosed(id, errCode);
                                    // Only errCode 1 clears the watermark. It stores the
                                    // preference, hides the image and sets needsReload so the next
                                    // startSave rebuilds both files without it. Any other code
                                    // only logs a cancel.
                                    if (errCode == 1) {
                                        Prefs.putBoolean(Completed.this, Completed.this.itemId + "_watermark", false);
                                        watermarkVisible = false;
                                        needsReload = true; // Đánh dấu cần reload tranh
                                        watermarkImage.setVisibility(View.GONE);
                                        AppUtils.logEvent("watermark_remove_success", Completed.this.itemId);
                                    } else {
                                        AppUtils.logEvent("video_cancel", AdConfig.interstitialId);
                                    }
                                }

                                @Override
                                public void onAdImpression(String id) {
                                    super.onAdImpression(id);
                                    AppUtils.logEvent("video_impression", AdConfig.interstitialId);
                                }
                            });
                        }
                    };
                    dialog.show();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 saves only, code 1 saves and then opens the share dialog. A denial or an empty
        // result array does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 0) {
                startSave(false);
            } else if (requestCode == 1) {
                startSave(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.paintView != null) {
            // The ColorRegion is recycled and the field nulled before paintView is released, so
            // later code does not reach a recycled region.
            ColorRegion colorRegion = this.paintView.colorRegion;
            if (colorRegion != null) {
                try {
                    colorRegion.recycle();
                    this.paintView.colorRegion = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.paintView.release();
            // Nulling paintView makes startSave report 1001 instead of exporting, and makes
            // message 1005 skip the release.
            this.paintView = null;
        }
        // With loadingDialog null, late messages skip their dismiss calls.
        this.loadingDialog = null;
        // Queued auto-save, timer and interstitial messages don't run on the destroyed screen.
        handler.removeCallbacksAndMessages(null);
        System.gc();
    }

    public class MessageHandler extends Handler {
        public MessageHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Runs for every message, progress ticks included, before its case.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            switch (message.what) {
                case 1:
                    // A new single-thread pool is made for each message 1. shutdown lets the
                    // submitted SaveTask finish and then lets the thread end.
                    ExecutorService executor = Executors.newFixedThreadPool(1);
                    executor.submit(new SaveTask(Completed.this));
                    executor.shutdown();
                    return;
                case 1002:
                    AppUtils.logEvent("pic_share", Completed.this.itemId);
                    return;
                case 1004:
                    // Records the share tip as seen by storing "1".
                    Prefs.putString(Completed.this, "sp:share:tip", "1");
                    return;
                case 1005:
                    try {
                        // Handles the continue action: it logs, may ask for a rating, advances
                        // reward counters 1 and 3, and then closes the screen.
                        AppUtils.logEvent("pic_continue", itemId);

                        // UINotifyEvent(0) is posted only while "sp:rate:us" is unset and
                        // GameHelper.isRated is false.
                        if (Prefs.getString(Completed.this, "sp:rate:us") == null && !GameHelper.isRated(Completed.this)) {
                            EventBus.getDefault().post(new UINotifyEvent(0));
                        }
                        RewardManager.getInstance().update(1);
                        RewardManager.getInstance().update(3);
                        // Clearing the queue keeps progress ticks, auto-save and ad messages from
                        // running after finish.
                        handler.removeCallbacksAndMessages(null); //移除呈现的所有延迟任务

                        if (paintView != null) {
                            paintView.release();
                        }
                        // Turning the switch off keeps AppSwitchManager from showing its countdown
                        // dialog when the next activity starts.
                        AdRunEnvironment.setAdSwitchEnable(false);
                        finish();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                        return;
                    }
                case 1006:
                    // arg1 is the level the timer computed, previous level + 100.
                    if (progressDrawable != null) {
                        progressDrawable.setLevel(message.arg1);
                    }
                    return;
                case 1007:
                    // Both layouts share one animation instance and become visible together.
                    Animation loadAnimation = AnimationUtils.loadAnimation(Completed.this, R.anim.m);
                    RelativeLayout adLayout = findViewById(R.id.v3);
                    LinearLayout buttonsLayout = findViewById(R.id.jc);
                    adLayout.setVisibility(View.VISIBLE);
                    buttonsLayout.setVisibility(View.VISIBLE);
                    adLayout.setAnimation(loadAnimation);
                    buttonsLayout.setAnimation(loadAnimation);
                    return;
                case 1008:
                    // Sent 2000 ms after onRestart. It closes the GameHelper loading dialog and
                    // then shows the main interstitial, whose close is ignored.
                    GameHelper.dismissLoading();
                    InterstitialAds.showInterstitial(Completed.this, AdConfig.bannerIdMain, new MediationCaller() {
                        @Override
                        public void onAdClosed(String id, int errCode) {
                        }
                    });
                    return;
                case 10011:
                    // Save succeeded. The shared completion path 1001 follows, and the failure
                    // cases below also end there after logging, with arg1 -1: no success toast,
                    // and a pending reload stays.
                    needsReload = false;
                    AppUtils.logEvent("pic_finish_save", itemId);
                    handler.sendEmptyMessage(1001);
                    return;
                // A share-file error is only logged. Unlike the save errors, it does not go on to
                // 1001.
                case -1002:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    AppUtils.logEvent("unexpected", " share file error:" + message.obj);
                    return;
                case -10011:
                    // The export failed. Posting 1001 with arg1 -1 finishes the save without the
                    // success toast.
                    AppUtils.logEvent("pic_finish_save_error", " ArtView WHAT_SAVE_VIDEO_ERROR:" + message.obj);
                    handler.obtainMessage(1001, -1, 0).sendToTarget();
                    return;
                case -1001:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Failure path from startSave's catch block. It also ends in 1001 with arg1
                    // -1.
                    AppUtils.logEvent("pic_finish_save_error", " download file error:" + message.obj);
                    handler.obtainMessage(1001, -1, 0).sendToTarget();
                    return;
                // arg1 is 0 when sent by sendEmptyMessage and -1 from the failure cases. So
                // sendEmptyMessage(1001) shows the toast and clears needsReload, while
                // obtainMessage(1001, -1, 0) does neither.
                case 1001:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (message.arg1 == 0) {
                        needsReload = false; // Đánh dấu reload đã hoàn thành
                        Toast.makeText(Completed.this, R.string.save_sucess, Toast.LENGTH_SHORT).show();
                    }
                    // Only saves started from the permission result with code 1 open the share
                    // dialog. Giving the dialog this handler sends its share results back here.
                    if (saveAfterPermission && !Completed.this.isFinishing()) {
                        DialogCallbacks shareDialog = new DialogCallbacks();
                        shareDialog.activity = Completed.this;
                        shareDialog.itemId = itemId;
                        shareDialog.handler = handler;
                        shareDialog.watermark = watermarkVisible;
                        shareDialog.show();
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Only one GameHelper.loadingDialog dialog exists at a time: any earlier one is dismissed
        // and dropped before a new one is built.
        if (InterstitialAds.canShowInterstitial(AdConfig.bannerIdMain, this)) {
            if (GameHelper.loadingDialog != null) {
                if (GameHelper.loadingDialog.isShowing()) {
                    GameHelper.loadingDialog.dismiss();
                }
                GameHelper.loadingDialog = null;
            }
            CharSequence text = getString(R.string.loading_and_wait);
            GameHelper.loadingDialog = new Dialog(this, R.style.ah);
            GameHelper.loadingDialog.setCancelable(false);
            View loadingView = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.bd,
                    null
            );
            TextView messageText = loadingView.findViewById(R.id.mu);
            messageText.setText(text);
            GameHelper.loadingDialog.setContentView(loadingView);
            GameHelper.loadingDialog.setCanceledOnTouchOutside(false);
            GameHelper.loadingDialog.show();
            // The dialog stays up and cannot be cancelled until message 1008 arrives 2000 ms
            // later.
            handler.sendEmptyMessageDelayed(1008, 2000);
        }
    }

    /**
     * Decremented before each attempt, so at most two opens are tried. Traced: 3→2 opens, on null
     * 2→1 opens again, then 1→0 returns.
     */
    public int retriesLeft = 3;

    /**
     * Retries right away, with no delay, when the regions file cannot be opened.
     */
    public final void loadPicture() {
        retriesLeft--;
        if (retriesLeft <= 0) return;
        String path = GameHelper.regionsPath(this, itemId);
        InputStream stream = GameHelper.openFile(this, path);
        if (stream != null) {
            String filledIds = "";
            String pickColor = "";
            String sortString = "";
            // Without a saved "completed" record, the painting loads with empty filled ids, pick
            // colour and sort string.
            MyArt artItem = ObjectBoxUtils.queryPaintingItem("completed", itemId);
            if (artItem != null) {
                pickColor = artItem.getPickColor();
                sortString = artItem.getAllSortColor();
                filledIds = artItem.getFilledIds();
            }
            // The callback gets the same filledIds and sortString, so it works from what was
            // loaded.
            paintView.loadPainting(stream, true, filledIds, pickColor, new CompletedDialogCallback(this, filledIds, sortString));
        } else {
            loadPicture();
        }
    }

    /**
     * fromPermission is kept in saveAfterPermission so that message 1001 knows whether to open the
     * share dialog.
     */
    public final void startSave(final boolean fromPermission) {
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        saveAfterPermission = fromPermission;
        String wmPath = ItemFiles.imagePath(itemId);
        try {
            // The watermark-state image is rebuilt when it is missing or when a reload is pending
            // after the watermark was removed.
            if (!new File(wmPath).exists() || needsReload) {
                ItemFiles.saveImage(this, wmPath, itemId, watermarkVisible);
            }
            // With auto-save off, only the image above is written, and the save ends with the
            // success toast.
            if (!AppSettings.isAutoSave()) {
                handler.sendEmptyMessage(1001);
                return;
            }
            final String galleryPath = ItemFiles.galleryPath(itemId);
            String exportPath = GameHelper.exportPath(this, itemId);
            // An existing export is reused unless a reload is pending. GameHelper.copyToGallery is
            // called only when the gallery file is missing.
            if (new File(exportPath).exists() && !needsReload) {
                if (!new File(galleryPath).exists()) {
                    GameHelper.copyToGallery(this, GameHelper.exportPath(this, itemId), itemId);
                }
                handler.sendEmptyMessage(1001);
                return;
            }
            // After onDestroy there is no view to export, so the save ends at 1001.
            if (paintView == null) {
                handler.sendEmptyMessage(1001);
                return;
            }
            // The export runs with this handler and reports its result back through it.
            paintView.exportImage(getApplication(), handler, itemId, GameHelper.exportPath(this, itemId), watermarkVisible);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            // The failure is logged through -1001, which then ends in 1001 like the other results,
            // without the success toast.
            msg.what = -1001;
            msg.obj = e.getMessage();
            handler.sendMessage(msg);
        }
    }
}
