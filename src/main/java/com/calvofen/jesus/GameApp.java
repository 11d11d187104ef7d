package com.calvofen.jesus;

import android.annotation.TargetApi;
import android.app.Application;
import android.coloring.tm.monetize.AdApplication;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import b.a0.s;

import app.game.AppInitializer;
import com.paint.app.palette.GradientColors;
import com.paint.app.palette.PaletteManager;
import com.paint.app.util.AppUtils;
import app.ads.AppSettings;
import com.paint.tracking.AppHolder;
import com.paint.tracking.core.Tracker;
import com.paint.tracking.core.impl.LifecycleCallbacks;
import com.paint.tracking.core.impl.TrackerImpl;
import com.paint.tracking.core.impl.defaults.MemoryEventStore;
import com.paint.tracking.core.impl.store.EventStore;

import c.j.a.a.a.i.b_2;
import c.l.a.d0.c_2;
import c.l.a.l_2;
import c.m.a.a.a;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.List;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class GameApp extends AdApplication {

    public static boolean sdkInitialized;
    public static Context appContext;

    /**
     * Application.getDataDir and WebView.setDataDirectorySuffix exist only from API 28 (P), so
     * callers check the SDK level first.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static void clearWebViewLock(Context appContext, String suffix) {
        String path = appContext.getDataDir().getAbsolutePath() + "/app_webview" + suffix + "/webview_data.lock";
        File file = new File(path);
        if (file.exists()) {
            boolean canLock = false;
            try {
                // tryLock returns null instead of blocking when another process holds an
                // overlapping lock.
                FileLock fileLock = new RandomAccessFile(file, "rw").getChannel().tryLock();
                if (fileLock != null) {
                    fileLock.close();
                    canLock = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // canLock is also still false when the probe threw.
            if (!canLock) {
                // delete lock, ignore not exist.
                if (file.exists()) {
                    try {
                        if (file.delete()) {
                            // The empty file is recreated only after a successful delete; if
                            // createNewFile throws, no lock file is left.
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * AppInitializer runs on its own thread, concurrently with the rest of this method.
     */
    public final void initSdks() {
        AppInitializer appInitializer = new AppInitializer(this);
        new Thread(appInitializer).start();
        a.d_2 adCallback = new a.d_2() {
        };
        // Any Throwable from this call is swallowed, so the remaining setup still runs.
        try {
            a.a_4.a(getBaseContext(), adCallback);
        } catch (Throwable t) {
            // ignore
        }

        Object instance = l_2.a;
        b_2.a_4 = getApplicationContext();
        c_2.a cacheBuilder = new c_2.a();
        c.l.a.y.c_2 componentHolder = c.l.a.y.c_2.a.a;
        // All five holder fields are written inside one block synchronized on the holder.
        synchronized (componentHolder) {
            componentHolder.a_4 = new c_2(cacheBuilder);
            componentHolder.c_4 = null;
            componentHolder.d = null;
            componentHolder.e = null;
            componentHolder.f = null;
        }

        c.l.a.w.c_2.a builder = new c.l.a.w.c_2.a();
        builder.b = 15000;
        builder.a = 15000;
        // cacheBuilder.a is assigned after c_2 was constructed from cacheBuilder.
        cacheBuilder.a = new c.l.a.w.c_2.b_2(builder);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String suffix = "";
                // For a process named like "pkg:worker", the suffix becomes "_pkg:worker", giving
                // "app_webview_pkg:worker". An empty name falls back to the package name. The main
                // process keeps the plain "app_webview" directory.
                String processName = s.M(this);
                if (!TextUtils.equals(getPackageName(), processName)) {
                    // other processes get their own WebView data directory
                    if (TextUtils.isEmpty(processName)) {
                        processName = getPackageName();
                    }
                    // This must run before any WebView is created in the process, or it throws;
                    // the catch below absorbs that.
                    WebView.setDataDirectorySuffix(processName);
                    suffix = "_" + processName;
                }
                clearWebViewLock(GameApp.this, suffix);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext is set only after super.onCreate has returned.
        appContext = this;

        // keep the application reference
        AppHolder holder = AppHolder.INSTANCE;
        ReadWriteProperty appDelegate = AppHolder.appDelegate;
        KProperty<Object>[] properties = AppHolder.delegatedProperties;
        // Index 0 is the delegated property that holds the application.
        appDelegate.setValue(holder, properties[0], this);

        // register activity tracking
        EventStore eventStore = Tracker.eventStore;
        Tracker.application = this;
        TrackerImpl trackerImpl = new TrackerImpl();
        Tracker.impl = trackerImpl;
        Application application = trackerImpl.application = Tracker.application;
        LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        trackerImpl.lifecycleCallbacks = lifecycleCallbacks;
        // A store already present on Tracker is kept; MemoryEventStore is only the fallback.
        if (eventStore == null) {
            eventStore = new MemoryEventStore();
        }
        Tracker.eventStore = eventStore;
        ((TrackerImpl) Tracker.impl).eventStore = eventStore;

        try {
            sdkInitialized = AppUtils.isSdkInitialized(this);
            AppSettings.sdkVersion = Build.VERSION.SDK_INT;
            // versionCode stays 0 if the package lookup fails.
            int versionCode = 0;
            try {
                PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionCode = packInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppSettings.versionCode = versionCode;
            AppSettings.gridSpacing = getResources().getDimensionPixelSize(R.dimen.e5);
            AppSettings.sdkReady = sdkInitialized;
            // logLevel is 3 when the SDK reports initialized, otherwise 2.
            int logLevel = 3;
            if (!AppSettings.sdkReady) {
                logLevel = 2;
            }
            AppSettings.logLevel = logLevel;

            // initialize SDKs
            initSdks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // init default palette
        List<GradientColors> palette = PaletteManager.getInstance().palettes;
        // This entry is appended once per process start, because every process runs
        // Application.onCreate.
        palette.add(new GradientColors("#BBFB9C", "#3AB83A"));
    }
}
