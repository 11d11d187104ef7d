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
import com.liulishuo.filedownloader.services.FileDownloadService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the tests share: the app's providers and services as Android starts them, and waiting. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Robolectric 4.18.1 does not create the manifest's providers; Android does before the app starts. */
    public static void startProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
            if (p.name.startsWith("androidx.lifecycle")) {
                Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
            }
        }
    }

    /** FileDownloader binds its service; Robolectric needs the binder handed over. */
    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends Service> cls = FileDownloadService.SeparateProcessService.class;
        IBinder binder = Robolectric.setupService(cls).onBind(new Intent(app, cls));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), binder);
    }

    /** Runs the main Looper (100 ms of clock a step) with short real sleeps until done, at most steps times. */
    public static boolean settle(BooleanSupplier done, int steps) throws InterruptedException {
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return done.getAsBoolean();
    }

    /** A finger down and up on the view at (x, y) in its own coordinates. */
    public static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
