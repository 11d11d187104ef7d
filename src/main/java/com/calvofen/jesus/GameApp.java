/*
 * Sets up the application process. onCreate stores the context and wires the tracking objects:
 * Tracker, TrackerImpl, lifecycle callbacks and an event store. It then fills AppSettings with
 * device and package values, calls initSdks, and finally adds one default gradient to the shared
 * palette list. initSdks starts AppInitializer on a new thread, registers an ad callback and
 * configures FileDownloader with 15-second timeouts. On Android P and later, initSdks also gives
 * non-main processes their own WebView data directory before probing the WebView lock file with
 * clearWebViewLock. The static fields tablet and appContext are filled in onCreate for other code
 * to read.
 */
package com.calvofen.jesus;

import android.annotation.TargetApi;
import android.coloring.tm.monetize.AdApplication;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import b.a0.GameHelper;

import app.game.AppInitializer;
import com.paint.app.palette.GradientColors;
import com.paint.app.palette.PaletteManager;
import app.game.util.AppUtils;
import app.ads.AppSettings;
import com.paint.tracking.AppHolder;
import com.paint.tracking.core.Tracker;
import com.paint.tracking.core.impl.LifecycleCallbacks;
import com.paint.tracking.core.impl.TrackerImpl;
import com.paint.tracking.core.impl.defaults.MemoryEventStore;
import com.paint.tracking.core.impl.store.EventStore;

import c.m.a.a.a;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.List;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class GameApp extends AdApplication {

    /**
     * Set in onCreate from AppUtils.isTablet and copied into AppSettings.tabletLayout.
     */
    public static boolean tablet;
    public static Context appContext;

    /**
     * Builds the path dataDir/app_webview plus suffix plus /webview_data.lock, where suffix is
     * empty for the main process or "_" plus the process name. If that file exists and a
     * non-blocking lock can't be taken on it, the file is deleted and recreated empty. getDataDir
     * needs API 28, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static void clearWebViewLock(Context appContext, String suffix) {
        String path = appContext.getDataDir().getAbsolutePath() + "/app_webview" + suffix + "/webview_data.lock";
        File file = new File(path);
        if (file.exists()) {
            boolean canLock = false;
            try (RandomAccessFile lockFile = new RandomAccessFile(file, "rw")) {
                // tryLock returns null instead of blocking when another process holds an
                // overlapping lock. The file is closed when the probe ends.
                FileLock fileLock = lockFile.getChannel().tryLock();
                if (fileLock != null) {
                    fileLock.close();
                    canLock = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!canLock) {
                // delete lock, ignore not exist.
                if (file.exists()) {
                    try {
                        // createNewFile runs only after a successful delete, so a file that can't
                        // be deleted is left as it is.
                        if (file.delete()) {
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
     * The AppInitializer runnable runs on its own thread while this method carries on; nothing
     * here waits for it to finish.
     */
    public final void initSdks() {
        AppInitializer appInitializer = new AppInitializer(this);
        new Thread(appInitializer).start();
        // An empty anonymous callback is handed to a.a_4.a. Throwable is caught so a failure there
        // doesn't stop the downloader and WebView setup that follow.
        a.d_2 adCallback = new a.d_2() {
        };
        try {
            a.a_4.a(getBaseContext(), adCallback);
        } catch (Throwable t) {
            // ignore
        }

        // Both read and connect timeouts are 15000 ms for every connection the downloader creates.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection.Creator(
                        new FileDownloadUrlConnection.Configuration().readTimeout(15000).connectTimeout(15000)))
                .commit();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String suffix = "";
                // The suffix sent to clearWebViewLock matches the directory set by
                // setDataDirectorySuffix. For example, a process named "com.x:remote" gives suffix
                // "_com.x:remote" and the path .../app_webview_com.x:remote/webview_data.lock. The
                // main process keeps the empty suffix.
                String processName = GameHelper.processName(this);
                if (!TextUtils.equals(getPackageName(), processName)) {
                    // other processes get their own WebView data directory
                    if (TextUtils.isEmpty(processName)) {
                        // With an empty process name the package name is used instead, so this
                        // process still gets a directory distinct from the main one.
                        processName = getPackageName();
                    }
                    WebView.setDataDirectorySuffix(processName);
                    suffix = "_" + processName;
                }
                clearWebViewLock(this, suffix);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so anything run later in this method, or elsewhere, can read the static
        // context.
        appContext = this;

        // keep the application reference
        // Index 0 is the delegated property that holds the application.
        AppHolder.appDelegate.setValue(AppHolder.INSTANCE, AppHolder.delegatedProperties[0], this);

        // register activity tracking
        EventStore eventStore = Tracker.eventStore;
        // An event store already on Tracker is kept; only a null one is replaced by a
        // MemoryEventStore. The same instance then goes on both Tracker and trackerImpl.
        Tracker.application = this;
        TrackerImpl trackerImpl = new TrackerImpl();
        Tracker.impl = trackerImpl;
        trackerImpl.application = Tracker.application;
        // The one callbacks object is both registered with the application and kept on
        // trackerImpl.
        LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        trackerImpl.lifecycleCallbacks = lifecycleCallbacks;
        if (eventStore == null) {
            eventStore = new MemoryEventStore();
        }
        Tracker.eventStore = eventStore;
        trackerImpl.eventStore = eventStore;

        // An exception anywhere in this block, including inside initSdks, is printed and skipped,
        // so the palette below is still set up.
        try {
            tablet = AppUtils.isTablet(this);
            AppSettings.sdkVersion = Build.VERSION.SDK_INT;
            // Stays 0 when the package lookup throws, so AppSettings.versionCode is always
            // assigned.
            int versionCode = 0;
            try {
                PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionCode = packInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppSettings.versionCode = versionCode;
            // Pixel size of R.dimen.e5.
            AppSettings.cornerRadius = getResources().getDimensionPixelSize(R.dimen.e5);
            AppSettings.tabletLayout = tablet;
            // spanCount is 3 on tablets, otherwise 2.
            int spanCount = 3;
            if (!AppSettings.tabletLayout) {
                spanCount = 2;
            }
            AppSettings.spanCount = spanCount;

            // initialize SDKs
            initSdks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // init default palette
        List<GradientColors> palette = PaletteManager.getInstance().palettes;
        // Appended after the settings and SDK block whether or not that block failed.
        palette.add(new GradientColors("#BBFB9C", "#3AB83A"));
    }
}
