/*
 * Shared set-up, tear-down and waiting for the Robolectric tests. A test's setUp calls freshApp,
 * which starts the content server and the manifest's lifecycle providers and waits for the app's
 * start-up catalog read to end. It then resets the ad singleton, the ObjectBox store and the click
 * and interstitial clocks. release undoes this in tearDown: it destroys the test's activities,
 * clears what the app put into static holders and closes the store that freshApp opened. settle is
 * how the tests wait: it advances the main Looper in 100 ms steps with short real sleeps, so
 * background threads can post their work.
 */
package tokyoghoul.anime.coloring.paint.by.number;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.coloring.tm.monetize.APIMediation;
import android.coloring.tm.monetize.AdRunEnvironment;
import app.analytics.AnalyticsHub;
import app.game.util.AppUtils;
import app.game.view.ColorStore;
import app.store.billing.InterstitialAds;
import app.util.AdsHelper;
import com.bumptech.glide.Glide;
import com.calvofen.jesus.AppSwitchManager;
import com.calvofen.jesus.item.CommonData;
import com.calvofen.jesus.item.MoreDataFactory;
import com.calvofen.jesus.orm.ObjectBox;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share: the app's providers and services as Android starts them, and waiting. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Before a test: the content server, the providers, and a fresh start for the process-wide
     * state that an earlier test's app left in this sandbox (ads loaded, the database, clocks).
     */
    public static void freshApp() throws Exception {
        server.ContentServer.start();
        startProviders();
        // the app's start-up thread has started its catalog thread (AdsHelper's context is set
        // after it) and that thread has read every list, the more-apps list last (release() drops
        // it), before a test changes them
        Application app = RuntimeEnvironment.getApplication();
        // 500 steps give the start-up up to 50 s of Looper clock. running() scans every thread's
        // stack, so the wait ends only when no thread is inside DataLoadTask.
        if (!settle(() -> AdsHelper.instance.context == app && MoreDataFactory.instance != null
                && !MoreDataFactory.instance.getDatas().isEmpty() && !running("app.util.DataLoadTask"), 500)) {
            throw new AssertionError("the start-up catalog read did not end");
        }
        AdRunEnvironment.setAdSwitchEnable(false);
        // Clearing the mediation singleton discards the ads and callers loaded during start-up, so
        // each test loads its own.
        ReflectionHelpers.setStaticField(APIMediation.class, "ins", null);
        // Nulled before init, as in StorageTest, so the static field holds a store opened for this
        // application.
        ObjectBox.store = null;
        ObjectBox.init(app);
        ColorStore.instance = null;
        AppUtils.lastClickTime = 0;
        InterstitialAds.lastInterstitialTime = 0;
    }

    /** After a test: its activities destroyed, and what the app registered process-wide dropped. */
    public static void release(List<? extends ActivityController<?>> started) {
        // Only activities not yet destroyed are taken down, because a test may destroy one itself,
        // as StoreTest does.
        for (ActivityController<?> c : started) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // The tracker list and the AppSwitchManager fields are cleared, so nothing from this
        // test's application or activities is left in them.
        AnalyticsHub.instance.trackers.clear();
        AppSwitchManager m = AppSwitchManager.INSTANCE;
        m.application = null;
        m.currentActivity = m.resumedActivity = null;
        Glide.tearDown();
        // With the instance dropped, the next freshApp waits until it is built and filled again,
        // because its check needs a non-null, non-empty instance.
        MoreDataFactory.instance = null;
        // This needs freshApp to have run. With no store open, the close call throws
        // NullPointerException.
        ObjectBox.store.close();
        ObjectBox.store = null;
    }

    private static boolean running(String className) {
        // Looks at a snapshot of every live thread's stack and returns true if any frame, at any
        // depth, belongs to className.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(className)) return true;
            }
        }
        return false;
    }

    /** Robolectric 4.18.1 does not create the manifest's providers; Android does before the app starts. */
    public static void startProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // providers is null when the manifest declares none, so the loop then runs over an empty
        // array.
        for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
            if (p.name.startsWith("androidx.lifecycle")) {
                Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
            }
        }
    }

    /**
     * FileDownloader binds its service; Robolectric needs the binder handed over. The service and
     * the app share one JVM here, so its results are pointed back at the app's gate.
     */
    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends Service> cls = FileDownloadService.SeparateProcessService.class;
        // The service is created and onBind is called directly. The returned binder is what a
        // later bindService for this component receives.
        IBinder binder = Robolectric.setupService(cls).onBind(new Intent(app, cls));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), binder);
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** Runs the main Looper (100 ms of clock a step) with short real sleeps until done, at most steps times. */
    public static boolean settle(BooleanSupplier done, int steps) throws InterruptedException {
        // The condition is checked before each step. At most this allows steps × 100 ms of Looper
        // clock and about steps × 20 ms of real time; settle(x, 5) allows 500 ms. The last check
        // is returned, so false means time ran out, and settle(() -> false, n) is a plain wait of
        // n steps.
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return done.getAsBoolean();
    }

    /** The gallery card showing the picture itemId, searched from v down. */
    public static View card(View v, String itemId) {
        // A match is a view with id jh whose tag is a CommonData for itemId. The search is
        // depth-first and returns the first match, or null if none is found.
        if (v.getId() == R.id.jh && v.getTag() instanceof CommonData
                && itemId.equals(((CommonData) v.getTag()).getItemId())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = card(((ViewGroup) v).getChildAt(i), itemId);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger down and up on the view at (x, y) in its own coordinates. */
    public static void tap(View view, float x, float y) {
        // Both events share the down time t, and the up event is 10 ms later. Idling the main
        // Looper afterwards runs work the touch handlers posted before tap returns.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
