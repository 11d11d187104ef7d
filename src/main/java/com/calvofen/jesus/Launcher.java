/*
 * Runs both the start-up screen and the main tabbed screen in one activity, driven by messages to
 * MainHandler. onCreate shows the loading view and posts message 6 after 500 ms; 6 runs
 * initStartup, which starts ads and config, a CountdownTimer sized by VIP state, and a
 * config-loading thread. On message 7 the progress bar is filled, then either a mediation
 * interstitial is shown and LauncherNavigateRunnable navigates, or requestConfig runs.
 * requestConfig shows the start-up dialogs and schedules 18 (swap to the game view and build
 * tabs), 17 (config reload), 4 (ad preload, non-VIP only) and 10004 (billing and app-switch
 * setup). EventBus events refresh the first pager fragment or show a rating dialog, and onDestroy
 * unregisters and cancels pending messages and the timer.
 */
package com.calvofen.jesus;

import android.Manifest;
import android.app.Activity;
import android.coloring.tm.monetize.APIMediation;
import android.coloring.tm.monetize.MediationCaller;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ProcessLifecycleOwner;

import b.a0.GameHelper;

import app.ads.AdConfig;
import app.ads.AppConfig;
import app.ads.AppSettings;
import com.paint.config.ConfigStore;
import app.game.ConfigLoadRunnable;
import app.game.ConfigReloader;
import app.game.BillingSetupRunnable;
import app.game.LauncherNavigateRunnable;
import app.game.LauncherTabListener;
import app.game.AdLoadListener;
import app.game.CountdownTimer;
import app.game.util.AppUtils;
import app.game.util.Prefs;
import app.dialog.PolicyDialog;
import app.dialog.RatingDialog;
import com.paint.app.adapter.MainPagerAdapter;
import app.store.billing.InterstitialAds;
import app.gallery2.LazyTabFragment;
import app.config.loader.ConfigManager;
import app.config.ConfigCallback;
import com.paint.app.navigation.NavigationItem;

import com.calvofen.config.RequestClient;
import com.calvofen.jesus.item.DataResponseEvent;
import com.calvofen.jesus.item.UINotifyEvent;
import com.calvofen.jesus.tmbottomnavigation.BottomNavigation;
import com.calvofen.jesus.tmbottomnavigation.BottomNavigationViewPager;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class Launcher extends AppCompatActivity {

    /**
     * Time of the last back press that showed the exit toast. It is 0 until then, so the first
     * press always shows the toast.
     */
    public long lastBackPressTime;

    public ProgressBar progressBar;

    public BottomNavigation bottomNavigation;
    public BottomNavigationViewPager viewPager;

    public MainPagerAdapter fragmentAdapter;

    final public static int startupCmd = 0;
    /**
     * Built during activity construction on the main thread, so every case runs there and may
     * touch views. Message codes not listed are ignored.
     */
    public class MainHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 4:
                    // Arrives 5000 ms after showStartupDialogs, and only for users
                    // GameHelper.isVip reports as non-VIP.
                    InterstitialAds.loadReward(Launcher.this, AdConfig.interstitialId);
                    InterstitialAds.loadInterstitialWithRetry(Launcher.this, AdConfig.bannerIdMain, true, null);
                    break;
                case 6:
                    initStartup(startupCmd);
                    break;
                case 7:
                    // Progress is forced to the bar's max, so it reads complete whichever branch
                    // follows.
                    progressBar.setProgress(progressBar.getMax());
                    if (mediationEnabled) {
                        InterstitialAds.showInterstitial(Launcher.this, AdConfig.bannerIdBackup, new MediationCaller());
                        // Navigation waits 500 ms after the interstitial is shown; this Handler
                        // posts on the main looper because handleMessage runs there.
                        new Handler().postDelayed(new LauncherNavigateRunnable(Launcher.this), 500);
                    } else {
                        // Without mediation the config path runs instead, which schedules messages
                        // 18, 17, 10004 and possibly 4.
                        requestConfig();
                    }
                    break;
                case 10004:
                    initSdk();
                    break;
                case 17:
                    // The shared ConfigReloader.INSTANCE runnable is started on a fresh thread
                    // each time message 17 arrives.
                    new Thread(ConfigReloader.INSTANCE).start();
                    break;
                case 18:
                    showGameView();
                    break;
            }
        }
    }

    public final MainHandler handler = new MainHandler();
    /**
     * Chooses the branch taken on message 7; starts false.
     */
    public boolean mediationEnabled = false;

    public final ArrayList<NavigationItem> navItems = new ArrayList<>();

    /**
     * Set to true when requestConfig starts.
     */
    public boolean loading = false;

    /**
     * Assigned in initStartup; onDestroy cancels it when it is not null.
     */
    public CountDownTimer loadingTimer;

    /**
     * Null until message 18 runs initModern, which copies it from the adapter.
     */
    public LazyTabFragment currentPage;

    /**
     * Called from requestConfig. Delays count from this call: the game view at 500 ms, config
     * reload at 3000 ms and the non-VIP ad preload at 5000 ms. The privacy dialog shows while
     * sp:privacy:show reads 0, which includes the default when the key is absent.
     */
    public final void showStartupDialogs() {
        try {
            // Keep-screen-on lasts only through loading: it is added in onCreate and cleared here.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            AppUtils.logEvent("list_enter");
            boolean showPrivacy = Prefs.getInt(this, "sp:privacy:show", 0) == 0;
            if (showPrivacy) {
                // With GameHelper.prefs null the new:feature flag isn't written, but the dialog
                // still shows.
                if (GameHelper.prefs != null) {
                    SharedPreferences.Editor edit = GameHelper.prefs.edit();
                    edit.putBoolean("new:feature", false).apply();
                }
                new PolicyDialog(this).show();
            }
            handler.sendEmptyMessageDelayed(18, 500);
            boolean isPro = GameHelper.isVip(this);
            // Message 4 is scheduled only when GameHelper.isVip returns false.
            if (!isPro) {
                handler.sendEmptyMessageDelayed(4, 5000);
            }
            handler.sendEmptyMessageDelayed(17, 3000);
        } catch (Exception e) {
            // A failure before the sendEmptyMessageDelayed calls means the game view (18) and the
            // later messages are never scheduled from here.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An event is logged only when the result is RESULT_OK with non-null data and the extras
        // hold the RESULT_ARGS bundle. That bundle must have didComplete true and no
        // completionGesture key. AppSettings.appShare then picks app_share_fb over pic_share_fb.
        if (requestCode == 64207) {
            boolean ok = (resultCode == Activity.RESULT_OK
                    && data != null);
            if (ok) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    ok = extras.containsKey("com.facebook.platform.protocol.RESULT_ARGS");
                    if (ok) {
                        Bundle results = extras.getBundle("com.facebook.platform.protocol.RESULT_ARGS");
                        if (results.containsKey("didComplete")
                                && results.getBoolean("didComplete")
                                && !results.containsKey("completionGesture")
                        ) {
                            if (AppSettings.appShare) {
                                AppUtils.logEvent("app_share_fb");
                            } else {
                                AppUtils.logEvent("pic_share_fb");
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 3000 ms end the app. For example, a press at 10000 shows the toast
        // and stores 10000; a press at 12500 gives 2500, so the activity finishes and System.exit
        // ends the process. A press at 13500 instead gives 3500, which shows the toast again and
        // restarts the window.
        long pressTime = System.currentTimeMillis();
        if (pressTime - lastBackPressTime < 3000) {
            super.onBackPressed();
            finish();
            System.exit(0);
        } else {
            Toast.makeText(this, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = pressTime;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.a4);
            getWindow().setBackgroundDrawable(null);
            // yd is shown and n5 hidden until showGameView swaps them.
            findViewById(R.id.yd).setVisibility(View.VISIBLE);
            findViewById(R.id.n5).setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // initStartup runs 500 ms after this call, by way of message 6.
            handler.sendEmptyMessageDelayed(6, 500);
            // event bus
            EventBus.getDefault().register(this);
            ConfigManager.getInstance().loadAll();
            AppUtils.logUserProperties(this);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in this block is logged as an unexpected event carrying the stack
            // trace, prefixed "launch:".
            AppUtils.logEvent("unexpected", "launch:" + AppUtils.getStackTraceString(e));
        }

        // On Android 13 and later the notification permission is requested; the callback ignores
        // the outcome.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init(this).permissions(Manifest.permission.POST_NOTIFICATIONS).request(new RequestCallback() {
                @Override
                public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataConsumer(DataResponseEvent event) {
        // Delivered on the main thread. cmd 0, 1 or 2 refreshes the fragment at index 0 with that
        // cmd; other cmds, and events arriving before the adapter exists, are dropped.
        if (event.getCmd() == 0
                || event.getCmd() == 1
                || event.getCmd() == 2
        ) {
            if (fragmentAdapter != null) {
                fragmentAdapter.fragments.get(0).refresh(event.getCmd());
            }
        }
    }

    /**
     * 0 asks once for a rating (Completed's Continue); 2 refreshes the gallery after painting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUINotify(UINotifyEvent event) {
        // Other cmd values are ignored, and cmd 2 is dropped while fragmentAdapter is null. The
        // sp:rate:us flag is written before the dialog shows.
        if (event.getCmd() == 0) {
            Prefs.putString(this, "sp:rate:us", "1");
            new RatingDialog(this).show();
        } else if (event.getCmd() == 2 && fragmentAdapter != null) {
            fragmentAdapter.fragments.get(0).refresh(event.getCmd());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every fragment is removed in one transaction, and the commit is skipped once the manager
        // reports it is destroyed.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments.size() > 0) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            if (!fragmentManager.isDestroyed()) {
                transaction.commit();
            }
        }
        EventBus.getDefault().unregister(this);
        // Delayed start-up messages, and the loading timer that sends 7, don't run on a destroyed
        // screen.
        handler.removeCallbacksAndMessages(null);
        if (loadingTimer != null) {
            loadingTimer.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. Request codes 0 and 1 map to
        // AppUtils.onPermissionGranted with 4 and 5; other codes are ignored.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (requestCode == 0) {
                AppUtils.onPermissionGranted(4);
            } else if (requestCode == 1) {
                AppUtils.onPermissionGranted(5);
            }
        }
    }

    /**
     * Runs on message 18, 500 ms after showStartupDialogs.
     */
    private void showGameView() {
        findViewById(R.id.yd).setVisibility(View.GONE);
        findViewById(R.id.n5).setVisibility(View.VISIBLE);
        initModern(startupCmd);
    }

    /**
     * Runs on message 10004, 2000 ms after requestConfig. The billing thread starts on every call;
     * the early return below only skips the app-switch registration.
     */
    private void initSdk() {
        try {
            Thread thread = new Thread(new BillingSetupRunnable(this));
            thread.start();
            // The lifecycle callbacks and the CLOSE_SYSTEM_DIALOGS receiver are registered once
            // per application; a launcher created again finds them in place.
            AppSwitchManager appSwitchManager = AppSwitchManager.INSTANCE;
            if (appSwitchManager.application == getApplication()) return;
            appSwitchManager.application = getApplication();
            appSwitchManager.application.registerActivityLifecycleCallbacks(appSwitchManager);
            appSwitchManager.homeWatcher = appSwitchManager.new HomeWatcherReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            appSwitchManager.application.registerReceiver(appSwitchManager.homeWatcher, filter);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(appSwitchManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on message 6. An intent whose src extra equals src_notify also logs notify_open with
     * its dot extra.
     */
    private void initStartup(int cmd) {
        AppConfig.init();
        // init ad mediation
        APIMediation ins = APIMediation.getIns();
        ins.init(this);
        AppUtils.logEvent("game_open");
        boolean fromNotification = getIntent().hasExtra("src")
                && "src_notify".equals(getIntent().getStringExtra("src"));
        if (fromNotification) {
            String val = getIntent().getStringExtra("dot");
            AppUtils.logEvent("notify_open", val);
        }

        ConfigStore.getInstance();
        boolean vip = GameHelper.isVip(this);
        if (!vip) {
            AdLoadListener listener = new AdLoadListener(this);
            // The ad is preloaded only when GameHelper.isVip returns false.
            InterstitialAds.loadInterstitialWithRetry(this, AdConfig.bannerIdMain, true, listener);
        }
        progressBar = findViewById(R.id.mw);
        int timeout = 10_000;
        vip = GameHelper.isVip(this);
        // The progress bar's maximum is the timeout: 10000 by default, 2000 when GameHelper.isVip
        // returns true.
        if (vip) timeout = 2_000;
        // The bar's max equals the timer length, so full progress matches the timer's span.
        progressBar.setMax(timeout);
        loadingTimer = new CountdownTimer(this, timeout, 50, timeout);
        // Kept in loadingTimer so onDestroy can cancel it.
        loadingTimer.start();
        // ConfigLoadRunnable runs on its own thread alongside the timer.
        new Thread(new ConfigLoadRunnable(this)).start();
    }

    /**
     * Reached on message 7 when mediation is off. The ConfigCallback is built on the application
     * context, not this activity. initSdk follows 2000 ms later through message 10004.
     */
    public final void requestConfig() {
        try {
            loading = true;
            showStartupDialogs();
            Context c = getApplicationContext();
            ConfigCallback callback = new ConfigCallback(c);
            RequestClient.requestJson(RequestClient.configUrl, callback);
            handler.sendEmptyMessageDelayed(10004, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds three tabs (paint, my art, settings) that share background colour R.color.ld. An
     * offscreen limit of 3 keeps pages on either side of the current one alive, so all three tabs
     * stay created.
     */
    private void initModern(int cmd) {
        try {
            bottomNavigation = findViewById(R.id.ek);
            viewPager = findViewById(R.id.a1x);
            viewPager.setOffscreenPageLimit(3);
            int bgColor = R.color.ld;
            NavigationItem paintItem = new NavigationItem(R.string.title_paint, R.drawable.je, bgColor);
            NavigationItem myArtItem = new NavigationItem(R.string.title_my_art, R.drawable.jd, bgColor);
            NavigationItem settingsItem = new NavigationItem(R.string.title_settings, R.drawable.jf, bgColor);
            navItems.add(paintItem);
            navItems.add(myArtItem);
            navItems.add(settingsItem);
            // the bottom navigation shows at most 5 items
            if (navItems.size() <= 5) {
                int size = bottomNavigation.items.size();
                if (navItems.size() + size > 5) {
                    Log.w("AHBottomNavigation", "The items list should not have more than 5 items");
                }
            } else {
                Log.w("AHBottomNavigation", "The items list should not have more than 5 items");
            }
            bottomNavigation.items.addAll(navItems);
            // Called after the list is filled so the views reflect all items.
            bottomNavigation.createItems();
            bottomNavigation.setColored(false);
            bottomNavigation.setForceTint(false);
            bottomNavigation.setTitleState(BottomNavigation.TitleState.ALWAYS_HIDE);
            bottomNavigation.setTranslucentNavigationEnabled(true);
            bottomNavigation.setBehaviorTranslationEnabled(false);
            bottomNavigation.setOnTabSelectedListener(new LauncherTabListener(this));
            viewPager.setOffscreenPageLimit(3);
            // fragmentAdapter becomes non-null here, which lets the EventBus handlers start
            // refreshing fragments.
            fragmentAdapter = new MainPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(fragmentAdapter);
            // currentPage is read from the adapter only after the adapter is attached.
            currentPage = fragmentAdapter.currentPage;
        } catch (Exception e) {
            // A failure while building the tabs can leave fragmentAdapter null, and refresh events
            // are then dropped.
            e.printStackTrace();
        }
    }
}
