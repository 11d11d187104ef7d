/*
 * Starts the content server, then resolves the launcher activity and follows up to five explicit
 * activity starts. Afterwards it prints the visible texts of the last activity's decor view and
 * saves that view as a PNG. On each hop the activity is built with setup, the main looper is idled
 * for the configured seconds, and then short sleeps alternate with idles so that results from
 * other threads get handled on the main thread.
 */
package tokyoghoul.anime.coloring.paint.by.number;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would: resolves the launcher activity from the manifest, runs it,
 * lets the main Looper run, follows activities it starts, prints the visible texts and writes
 * a screenshot, with the content server stand-in (stubs/server) on localhost. Not a test (name does not match surefire's includes); run it with
 * {@code mvn -q test -Dtest=LaunchApp [-Dlaunch.seconds=5] [-Dlaunch.png=target/launch.png]}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The server is started first so that requests made while the first activity starts up can
        // connect.
        server.ContentServer.start();
        // Long.getLong reads the system property and falls back to 3 seconds when it is absent or
        // not a number.
        long seconds = Long.getLong("launch.seconds", 3);
        File png = new File(System.getProperty("launch.png", "target/launch.png"));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        TestSupport.startProviders();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // Fails at once when the package has no launch intent, since there would be nothing to
        // run.
        if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");

        Activity activity = null;
        // The hop limit of five ends an activity chain that keeps starting further activities.
        // activity always holds the last one built.
        for (int hop = 0; intent != null && hop < 5; hop++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("== launching " + cls.getName());
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            // idleFor advances the looper clock by the given time and runs the work that falls due
            // within it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            for (int i = 0; i < 20; i++) { // give background loaders (Glide, Lottie, ...) real time
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The next recorded start becomes the following hop. getNextStartedActivity also
            // removes it from the queue.
            intent = shadowOf(activity).getNextStartedActivity();
            // An intent without a component cannot be turned into a class here, so it is printed
            // and the chain ends.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("   (it started a non-explicit intent: " + intent + ")");
                intent = null;
            }
        }

        // The launch intent checked above is non-null, so the loop ran at least once and activity
        // is set here.
        View root = activity.getWindow().getDecorView();
        System.out.println("== visible texts of " + activity.getClass().getName()
                + " (" + root.getWidth() + "x" + root.getHeight() + "):");
        printTexts(root, "  ");

        // createBitmap throws IllegalArgumentException for a zero width or height, so the decor
        // view must have been laid out by now.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // getAbsoluteFile comes first because a bare file name would otherwise have a null parent.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View v, String indent) {
        // Skips views that are not shown or have no part on screen. getGlobalVisibleRect returns
        // false in that case, and every child of a skipped group is skipped with it.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty texts are left out. Every line gets the same indent, so the output is a flat
            // list rather than a nested tree.
            if (t != null && t.length() > 0) System.out.println(indent + t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i), indent);
        }
    }
}
