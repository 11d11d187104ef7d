/*
 * Drives the Launcher activity under Robolectric through its splash, policy dialogs, settings
 * page, push notifications, app-switch countdown and analytics fan-out. Each step is checked
 * through views, dialogs, preferences, toasts and log output. Every test starts from
 * TestSupport.freshApp, and every controller it builds goes into launched so that tearDown can
 * hand them all to TestSupport.release. launch returns only once the view n5 is visible, after the
 * splash, and on a first run acceptPolicy must follow because the policy dialog is then on top.
 * Static state such as AppSettings.confirmShown and InterstitialAds.lastInterstitialTime carries
 * across calls, so tests reset it or take a snapshot of it.
 */
package tokyoghoul.anime.coloring.paint.by.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.coloring.tm.monetize.AdRunEnvironment;
import app.ads.AdConfig;
import app.ads.AppSettings;
import app.analytics.AnalyticsHub;
import app.analytics.AnalyticsTracker;
import app.analytics.FirebaseTracker;
import app.analytics.FlurryTracker;
import app.dialog.AboutDialog;
import app.dialog.ConfirmDialog;
import app.dialog.PolicyDetailDialog;
import app.dialog.PolicyDialog;
import app.dialog.RatingDialog;
import app.game.util.Prefs;
import app.notify.PushService;
import app.prompt.PromptDialog;
import app.store.billing.InterstitialAds;
import b.a0.GameHelper;
import c.color.main.dialog.CountdownDialog;
import com.calvofen.jesus.AppSwitchManager;
import com.calvofen.jesus.Launcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start, settings, notification, app switch, analytics and their rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherTest {
    /**
     * Fetched again in every setUp after TestSupport.freshApp, so each test compares against the
     * application instance it runs in.
     */
    private Application app;
    /**
     * Holds every controller a test builds so that tearDown can release it; start clears it by
     * hand after destroying its own controller, so the list begins afresh for the later launch.
     */
    private final List<ActivityController<Launcher>> launched = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
        // confirmShown is static, so a prompt shown in one test would leave it true for the next;
        // settings asserts that it turns true once the ad prompt shows.
        AppSettings.confirmShown = false;
    }

    @After
    public void tearDown() {
        TestSupport.release(launched);
    }

    /**
     * Builds, creates, starts and resumes the launcher with the given intent (null for a plain
     * start) and records the controller. It fails the test unless view n5 turns visible within the
     * settle bound of 40, which start shows happens only as the splash ends.
     */
    private Launcher launch(Intent intent) throws Exception {
        ActivityController<Launcher> c = Robolectric.buildActivity(Launcher.class, intent).setup();
        launched.add(c);
        Launcher a = c.get();
        assertTrue(TestSupport.settle(() -> a.findViewById(R.id.n5).getVisibility() == View.VISIBLE, 40));
        return a;
    }

    /**
     * Returns the most recent dialog only while it is still showing, so a dismissed dialog reads
     * as null rather than as a stale reference.
     */
    private static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * Requires the policy dialog to be on top, then taps its view ba; start shows this closes the
     * dialog and stores 1 under sp:privacy:show.
     */
    private static void acceptPolicy() {
        assertTrue(shown() instanceof PolicyDialog);
        shown().findViewById(R.id.ba).performClick();
    }

    /**
     * True only when a FirebaseAnalytics-tagged log line equals the text exactly, so events with
     * parameters must be matched in their logged form, as with notify_open p1=....
     */
    private static boolean logged(String event) {
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("FirebaseAnalytics")) if (l.msg.equals(event)) return true;
        return false;
    }

    /** Leaves the launcher (with Home: the system's close-dialogs broadcast) and comes back. */
    private void leaveAndReturn(ActivityController<Launcher> c, boolean home) {
        c.pause();
        // The close-dialogs broadcast with reason homekey is sent between pause and stop;
        // appSwitch depends on it for the countdown, while the plain return (home false) shows no
        // dialog.
        if (home) app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        c.stop();
        // Runs whatever was posted while the launcher was stopped, before it restarts.
        ShadowLooper.idleMainLooper();
        c.restart().resume();
    }

    /**
     * Reaches a state where AppSwitchManager holds this application and the backup banner's
     * interstitial is loaded. It then cycles the launcher once without Home so that the manager
     * sees its start, and returns the first controller with no dialog left showing.
     */
    private ActivityController<Launcher> mainWithSwitchManager() throws Exception {
        Launcher a = launch(null);
        acceptPolicy();
        assertTrue(TestSupport.settle(() -> AppSwitchManager.INSTANCE.application == app
                && InterstitialAds.isInterstitialReady(AdConfig.bannerIdBackup), 40));
        // launch put its controller first, because no other activity has been built yet in this
        // test.
        ActivityController<Launcher> c = launched.get(0);
        // the manager, set up 2 s after the start, meets the launcher on its next start
        leaveAndReturn(c, false);
        // The plain leave and return must show nothing, so that any later dialog can be tied to
        // the Home press alone.
        assertNull(shown());
        return c;
    }

    @Test
    public void start() throws Exception {
        // Builds the controller directly instead of through launch, so that the splash state can
        // be checked before it ends.
        ActivityController<Launcher> c = Robolectric.buildActivity(Launcher.class).setup();
        launched.add(c);
        Launcher a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.yd).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.n5).getVisibility());
        // loadingTimer is set shortly after the start; the splash then ends with n5 visible, yd
        // gone and the progress bar filled to its max of 10000.
        assertTrue(TestSupport.settle(() -> a.loadingTimer != null, 10));
        assertTrue(TestSupport.settle(() -> a.findViewById(R.id.n5).getVisibility() == View.VISIBLE, 40));
        assertEquals(View.GONE, a.findViewById(R.id.yd).getVisibility());
        assertEquals(10000, a.progressBar.getMax());
        assertEquals(a.progressBar.getMax(), a.progressBar.getProgress());

        Dialog policy = shown();
        assertTrue(policy instanceof PolicyDialog);
        // vf opens the details dialog over the policy; closing the details with ma leaves the
        // policy showing, and only ba dismisses it.
        policy.findViewById(R.id.vf).performClick();
        Dialog details = shown();
        assertTrue(details instanceof PolicyDetailDialog);
        assertEquals(app.getString(R.string.policy_details), ((TextView) details.findViewById(R.id.ha)).getText().toString());
        details.findViewById(R.id.ma).performClick();
        assertTrue(policy.isShowing());
        policy.findViewById(R.id.ba).performClick();
        assertFalse(policy.isShowing());
        assertEquals(1, Prefs.getInt(app, "sp:privacy:show", 0));

        assertEquals(3, a.bottomNavigation.views.size());
        assertEquals(3, a.viewPager.getAdapter().getCount());
        a.bottomNavigation.views.get(1).performClick();
        assertEquals(1, a.viewPager.getCurrentItem());

        // A first back press only shows the press-again toast and records the press time; the
        // activity keeps running.
        a.onBackPressed();
        assertEquals(app.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(a.lastBackPressTime > 0);
        assertFalse(a.isFinishing());

        // The list is cleared because this controller is already destroyed; on the relaunch, the
        // stored privacy flag keeps the policy dialog from appearing.
        c.pause().stop().destroy();
        launched.clear();
        launch(null);
        assertNull(shown());
    }

    @Test
    public void vipSplashEndsByTimerWithoutAds() throws Exception {
        // With VIP on, the splash ends on its timer with a progress max of 2000, mediation stays
        // off and no main-banner interstitial is loaded.
        GameHelper.enableVip(app);
        Launcher a = launch(null);
        assertEquals(2000, a.progressBar.getMax());
        assertEquals(2000, a.progressBar.getProgress());
        assertFalse(a.mediationEnabled);
        assertFalse(InterstitialAds.isInterstitialReady(AdConfig.bannerIdMain));
    }

    @Test
    public void settings() throws Exception {
        Launcher a = launch(null);
        acceptPolicy();
        a.bottomNavigation.views.get(2).performClick();
        assertEquals(2, a.viewPager.getCurrentItem());
        View page = a.fragmentAdapter.fragments.get(2).getView();

        // The auto switch starts checked; its click stores false under p_auto_switch_color and the
        // hide-colored click stores true under p_hide_colored_open, both read back by the About
        // dialog at the end.
        CompoundButton auto = page.findViewById(R.id.auto_switch);
        assertTrue(auto.isChecked());
        auto.performClick();
        assertFalse(Prefs.getBoolean(app, "p_auto_switch_color", true));
        page.findViewById(R.id.hide_colored).performClick();
        assertTrue(Prefs.getBoolean(app, "p_hide_colored_open", false));

        // A file in the cache's img folder shows whether clear-cache ran: cancel (m3) leaves it in
        // place, and confirm (ma) deletes it and shows the cache-cleared toast.
        File cached = new File(app.getCacheDir(), "img/cover.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        page.findViewById(R.id.clear_cache).performClick();
        ConfirmDialog confirm = (ConfirmDialog) shown();
        assertEquals(app.getString(R.string.str_clear_cache_tips), ((TextView) confirm.findViewById(R.id.ha)).getText().toString());
        confirm.findViewById(R.id.m3).performClick();
        assertTrue(cached.exists());
        page.findViewById(R.id.clear_cache).performClick();
        confirm = (ConfirmDialog) shown();
        TestSupport.tap(confirm.findViewById(R.id.ma), 5, 5);
        assertFalse(cached.exists());
        assertEquals(app.getString(R.string.cache_cleared), ShadowToast.getTextOfLatestToast());
        // A final copy is needed because the lambda cannot capture confirm, which is reassigned
        // above.
        final ConfirmDialog closing = confirm;
        assertTrue(TestSupport.settle(() -> !closing.isShowing(), 3));

        // Confirming the rating stores p_is_rated_us and starts a market intent for this package.
        page.findViewById(R.id.rate_us).performClick();
        assertTrue(shown() instanceof RatingDialog);
        shown().findViewById(R.id.ma).performClick();
        assertTrue(Prefs.getBoolean(app, "p_is_rated_us", false));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // The ad prompt sets the static confirmShown flag as it shows; m3 dismisses it.
        page.findViewById(R.id.ad_prompt).performClick();
        assertTrue(shown() instanceof PromptDialog);
        assertTrue(AppSettings.confirmShown);
        shown().findViewById(R.id.m3).performClick();
        assertNull(shown());

        // The About dialog's switches mirror the two preferences changed above: auto off and
        // hide-colored on.
        a.bottomNavigation.views.get(1).performClick();
        a.fragmentAdapter.fragments.get(1).getView().findViewById(R.id.m5).performClick();
        Dialog about = shown();
        assertTrue(about instanceof AboutDialog);
        assertFalse(((CompoundButton) about.findViewById(R.id.auto_switch)).isChecked());
        assertTrue(((CompoundButton) about.findViewById(R.id.hide_colored)).isChecked());
    }

    /**
     * Takes alternating key and value strings as extras, so an odd count throws when reading
     * keyValues[i + 1]. It then starts PushService and returns notification 888, or null if none
     * is posted within the settle bound.
     */
    private Notification push(String... keyValues) throws Exception {
        Intent intent = new Intent(app, PushService.class);
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        TestSupport.settle(() -> shadowOf(nm).getNotification(888) != null, 30);
        return shadowOf(nm).getNotification(888);
    }

    /**
     * Reports this process as cached to ActivityManager so that PushService sees the app in the
     * background; notificationRules shows that without this the push is dropped.
     */
    private void inBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void notification() throws Exception {
        inBackground();
        String logo = server.ContentServer.start() + "op_dev/example_logo.png";
        // t carries the text, u the logo address and c a hex color; ff0000 renders as Color.RED on
        // text view tq.
        Notification n = push("t", "Your picture waits", "u", logo, "c", "ff0000");
        assertNotNull(n);
        View content = n.contentView.apply(app, new FrameLayout(app));
        TextView text = content.findViewById(R.id.tq);
        assertEquals("Your picture waits", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        ((NotificationManager) app.getSystemService(NotificationManager.class)).cancelAll();
        assertNotNull(push("t", "Your picture waits", "u", logo, "c", "red")); // a color it can't read keeps the default

        // Sending the content intent opens Launcher with src_notify, and launching with that
        // intent logs notify_open with the text as p1.
        n.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), open.getComponent().getClassName());
        assertEquals("src_notify", open.getStringExtra("src"));
        launch(open);
        assertTrue(logged("notify_open p1=Your picture waits"));
    }

    @Test
    public void notificationRules() throws Exception {
        // In the foreground no notification is posted, and an event starting with
        // notify_app_foreground is logged instead.
        assertNull(push("t", "hello"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("notify_app_foreground")));

        inBackground();
        // With only time 20 given, the open intent carries dot=night and the text falls back to
        // notify_text.
        Notification n = push("time", "20");
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("night", open.getStringExtra("dot"));
        TextView text = n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tq);
        assertEquals(app.getString(R.string.notify_text), text.getText().toString());
    }

    @Test
    public void appSwitch() throws Exception {
        ActivityController<Launcher> c = mainWithSwitchManager();
        // Snapshot of the static interstitial time, so the test can tell that a new interstitial
        // followed the countdown.
        long before = InterstitialAds.lastInterstitialTime;
        // Home and return shows a CountdownDialog starting at 2 in ad_countdown; once it closes,
        // the interstitial time moves forward and adSwitchEnable reports false.
        leaveAndReturn(c, true);
        Dialog d = shown();
        assertTrue(d instanceof CountdownDialog);
        assertEquals(app.getString(R.string.ad_countdown, 2), ((TextView) d.findViewById(R.id.mu)).getText().toString());
        assertTrue(TestSupport.settle(() -> !d.isShowing() && InterstitialAds.lastInterstitialTime > before, 40));
        assertFalse(AdRunEnvironment.adSwitchEnable());
    }

    @Test
    public void appSwitchOutlivesAnOlderScreen() throws Exception {
        ActivityController<Launcher> older = mainWithSwitchManager();
        // A second launcher goes on top and the first is destroyed; a later close-dialogs
        // broadcast still leaves adSwitchEnable true.
        launched.add(Robolectric.buildActivity(Launcher.class).setup());
        older.pause().stop().destroy(); // the system reclaims the launcher below
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        ShadowLooper.idleMainLooper();
        assertTrue(AdRunEnvironment.adSwitchEnable());
    }

    @Test
    public void appSwitchSkipsVip() throws Exception {
        ActivityController<Launcher> c = mainWithSwitchManager();
        // VIP is turned on only after the manager is ready, so the Home return skips the countdown
        // because of VIP alone.
        GameHelper.enableVip(app);
        leaveAndReturn(c, true);
        assertNull(shown());
    }

    @Test
    public void analyticsReachEveryTracker() throws Exception {
        List<String> events = new ArrayList<>();
        // The spy records event names, with any info appended after a space, so the test can see
        // what AnalyticsHub hands each tracker.
        AnalyticsTracker spy = new AnalyticsTracker() {
            public void init(Application application) {
            }

            public void send(String event) {
                events.add(event);
            }

            public void logEventWithInfo(String event, String info) {
                events.add(event + " " + info);
            }
        };
        // The hub's list is changed directly; the spy is inserted first, once the Flurry tracker
        // holds this application as context and the Firebase tracker has analytics set.
        List<AnalyticsTracker> trackers = AnalyticsHub.instance.trackers;
        assertTrue(TestSupport.settle(() -> trackers.stream().anyMatch(t -> t instanceof FlurryTracker
                && ((FlurryTracker) t).context == app), 10));
        assertTrue(trackers.stream().anyMatch(t -> t instanceof FirebaseTracker && ((FirebaseTracker) t).analytics != null));
        trackers.add(0, spy);
        launch(null);
        acceptPolicy();
        // Each event must reach both the spy and the FirebaseAnalytics log, showing that the hub
        // sends it to every tracker.
        for (String e : new String[] {"game_open", "list_enter", "policy_page_enter", "policy_page_confirm"}) {
            assertTrue(e, events.contains(e));
            assertTrue(e, logged(e));
        }
    }
}
