/*
 * Drives the store dialog, the VIP purchase and the ad chains end to end under Robolectric. The
 * BillingClient in use pays only after setNextPurchase names the product, and ads load and close
 * through posts to the main Looper. Because every outcome arrives later, each check waits with
 * TestSupport.settle. setUp resets the static singletons and retry counters, and tearDown destroys
 * every activity in started. gallery() brings up the Launcher and clicks through its first dialog;
 * openStore() opens PlayArea for item 1001 and taps its hint layout to show the StoreDialog. Tests
 * then click buttons and read the counts back from the dialog and from ObjectBoxUtils.
 */
package tokyoghoul.anime.coloring.paint.by.number;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.coloring.tm.monetize.APIMediation;
import android.view.View;
import android.widget.TextView;
import app.ads.AdConfig;
import app.dialog.PlayConfirmDialog;
import app.dialog.RewardDialog;
import app.dialog.StoreDialog;
import app.game.util.AppUtils;
import app.game.util.Prefs;
import app.store.billing.BillingManager;
import app.store.billing.InterstitialAds;
import app.store.billing.RewardRetryCaller;
import app.store.billing.ShopCatalog;
import b.a0.GameHelper;
import com.android.billingclient.api.BillingClient;
import com.calvofen.jesus.Launcher;
import com.calvofen.jesus.PlayArea;
import com.calvofen.jesus.orm.ObjectBoxUtils;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The store and the rules of billing, VIP and the ad callback chains. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreTest {
    private Application app;
    /**
     * Holds the activities in start order, so tearDown can destroy them all. After gallery() has
     * put the Launcher at index 0, a test reaches the PlayArea as started.get(1).
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // freshApp waits for the app's start-up and resets process-wide state before the billing
        // and ad statics below are cleared.
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
        // These statics outlive a test in one JVM. Clearing them keeps one test's billing client,
        // catalog, queued purchase and reward retry count from reaching the next test.
        BillingManager.instance = null;
        ShopCatalog.instance = null;
        BillingClient.setNextPurchase(null);
        InterstitialAds.rewardRetryCount = 0;
    }

    @After
    public void tearDown() {
        // Store dialogs still showing are dismissed first, before release destroys the activities
        // that own them.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof StoreDialog && d.isShowing()) d.dismiss();
        TestSupport.release(started);
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // already on screen.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /** The gallery after the start, with billing connected and the policy accepted. */
    private Launcher gallery() throws Exception {
        Launcher launcher = start(Launcher.class, null);
        View root = launcher.getWindow().getDecorView();
        // Waits up to 80 steps (8 s of Looper clock) for three things: card 1002 is laid out, the
        // billing client exists and the main interstitial is loaded. By then the dialog clicked
        // below is the latest one.
        assertTrue(TestSupport.settle(() -> TestSupport.card(root, "1002") != null && BillingManager.getInstance().billingClient != null
                && InterstitialAds.isInterstitialReady(AdConfig.bannerIdMain), 80));
        ShadowDialog.getLatestDialog().findViewById(R.id.ba).performClick();
        return launcher;
    }

    private StoreDialog openStore() throws Exception {
        PlayArea a = start(PlayArea.class, new Intent().putExtra("itemId", "1001"));
        assertTrue(TestSupport.settle(() -> a.loadingLayout.getVisibility() == View.GONE, 100));
        // The tap on hintLayout is what brings up the store here. The cast below fails if some
        // other dialog came up last.
        TestSupport.tap(a.hintLayout, 1, 1);
        StoreDialog store = (StoreDialog) ShadowDialog.getLatestDialog();
        assertTrue(store.isShowing());
        // Prices come from the details query's posted answer, so they can arrive a few Looper
        // steps after the dialog shows.
        assertTrue(TestSupport.settle(() -> ShopCatalog.getInstance().productDetails != null, 5));
        return store;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static boolean logged(String event) {
        // Analytics events are read back from the log under the FirebaseAnalytics tag and matched
        // by the start of the message, as in "pay_success p1=vip".
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("FirebaseAnalytics")) if (l.msg.startsWith(event)) return true;
        return false;
    }

    private static void watchVideo(StoreDialog store, int button, int tips) {
        // Taps the given store button, expects a RewardDialog whose ha text is the given tips
        // string, then clicks ma in it.
        TestSupport.tap(store.findViewById(button), 1, 1);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof RewardDialog && offer.isShowing());
        assertEquals(store.getContext().getString(tips), text(offer, R.id.ha));
        offer.findViewById(R.id.ma).performClick();
    }

    @Test
    public void store() throws Exception {
        gallery();
        // Both counts start at 3, so -3 leaves 0 of each, which is what the first two asserts
        // read.
        ObjectBoxUtils.updateHint(-3);
        ObjectBoxUtils.updateBucket(-3);
        StoreDialog store = openStore();
        assertEquals("0", text(store, R.id.a1a));
        assertEquals("0", text(store, R.id.a1b));
        // Both priced products show the single list price every product is offered at.
        assertEquals("$0.99", text(store, R.id.a1_));
        assertEquals("$0.99", text(store, R.id.a19));

        assertTrue(TestSupport.settle(() -> InterstitialAds.isRewardReady(AdConfig.interstitialIdBackup), 5));
        // A watched hint video adds 2 hints, so the count goes from 0 to 2. The bucket video below
        // adds 1.
        watchVideo(store, R.id.a1a, R.string.str_play_reward_hint_tips);
        assertTrue(TestSupport.settle(() -> "2".equals(text(store, R.id.a1a)), 40));
        assertEquals(2, ObjectBoxUtils.getUserAssets().getHint());
        // the next video was loaded again 2 s after the last one showed
        assertTrue(TestSupport.settle(() -> InterstitialAds.isRewardReady(AdConfig.interstitialIdBackup), 30));
        watchVideo(store, R.id.a1b, R.string.str_play_reward_bucket_tips);
        assertTrue(TestSupport.settle(() -> "1".equals(text(store, R.id.a1b)), 40));
        assertEquals(1, ObjectBoxUtils.getUserAssets().getBucket());

        // With no purchase queued, the flow answers USER_CANCELED. So there is no toast, yz stays
        // visible and hints stay at 2.
        store.findViewById(R.id.a1_).performClick();
        TestSupport.settle(() -> false, 2);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.VISIBLE, store.findViewById(R.id.yz).getVisibility());
        assertEquals(2, ObjectBoxUtils.getUserAssets().getHint());

        // Once starters_pack is queued, the same button pays. Hints go from 2 to 52 and buckets
        // from 1 to 21, so the pack adds 50 hints and 20 buckets, and yz is hidden.
        BillingClient.setNextPurchase("starters_pack");
        store.findViewById(R.id.a1_).performClick();
        assertTrue(TestSupport.settle(() -> "52".equals(text(store, R.id.a1a)), 5));
        assertEquals("21", text(store, R.id.a1b));
        assertEquals(app.getString(R.string.buy_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, store.findViewById(R.id.yz).getVisibility());
        assertEquals(21, ObjectBoxUtils.getUserAssets().getBucket());
        assertTrue(logged("pay_success p1=starters_pack"));

        // After m3 closes the store, tapping the hint layout again must show a dialog in which yy
        // is gone.
        store.findViewById(R.id.m3).performClick();
        assertFalse(store.isShowing());
        TestSupport.tap(((PlayArea) started.get(1).get()).hintLayout, 1, 1);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.yy).getVisibility());
    }

    @Test
    public void vipIsBoughtRestoredAndStopsAds() throws Exception {
        Launcher launcher = gallery();
        StoreDialog store = openStore();
        // Without a queued purchase, the vip button leaves the store open and the user not VIP.
        store.findViewById(R.id.a17).performClick();
        TestSupport.settle(() -> false, 2);
        assertTrue(store.isShowing());
        assertFalse(GameHelper.isVip(app));

        BillingClient.setNextPurchase("vip");
        store.findViewById(R.id.a17).performClick();
        assertTrue(TestSupport.settle(() -> !store.isShowing(), 5));
        assertTrue(GameHelper.isVip(app));
        assertTrue(logged("pay_success p1=vip"));

        Prefs.getPrefs(app, null).edit().remove("sp:remove:ads").apply(); // data cleared, vip still owned
        // The billing client still owns vip, so this second flow answers ITEM_ALREADY_OWNED. That
        // answer alone has to bring VIP back.
        TestSupport.tap(((PlayArea) started.get(1).get()).hintLayout, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.a17).performClick();
        assertTrue(TestSupport.settle(() -> GameHelper.isVip(app), 5));

        // The PlayArea is destroyed before the gallery is used again. As VIP, opening 1002 must
        // use src_normal and show no PlayConfirmDialog. The main interstitial must also still be
        // loaded, since showing one removes it from the loaded set.
        started.get(1).pause().stop().destroy();
        TestSupport.card(launcher.getWindow().getDecorView(), "1002").performClick();
        Intent open = shadowOf(launcher).getNextStartedActivity();
        assertEquals("src_normal", open.getStringExtra("src"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof PlayConfirmDialog);
        assertTrue(InterstitialAds.isInterstitialReady(AdConfig.bannerIdMain));
    }

    @Test
    public void unlockedPictureWithin25sOfAnInterstitialOpensWithoutAdOrPrompt() throws Exception {
        // 1002 is marked unlocked before the gallery starts, so only 1001 takes the ad path below.
        AppUtils.setVideoUnlocked(app, "1002");
        Launcher launcher = gallery();
        InterstitialAds.lastInterstitialTime = 0; // the start's interstitial was 25 s ago
        View root = launcher.getWindow().getDecorView();
        // Clicking 1001 starts nothing at once. The activity starts only after an interstitial has
        // shown and closed, which is about a second of Looper clock after its impression, and
        // lastInterstitialTime is then set.
        TestSupport.card(root, "1001").performClick();
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        assertTrue(TestSupport.settle(() -> shadowOf(launcher).peekNextStartedActivity() != null, 30));
        shadowOf(launcher).getNextStartedActivity();
        assertTrue(InterstitialAds.lastInterstitialTime > 0);
        assertTrue(TestSupport.settle(() -> InterstitialAds.isInterstitialReady(AdConfig.bannerIdMain), 5));

        AppUtils.lastClickTime = 0;
        TestSupport.card(root, "1002").performClick();
        // 1002, unlocked and within 25 s of the last interstitial, opens at once with no dialog
        // showing, and the main interstitial stays loaded.
        assertEquals("1002", shadowOf(launcher).getNextStartedActivity().getStringExtra("itemId"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(InterstitialAds.isInterstitialReady(AdConfig.bannerIdMain));
    }

    @Test
    public void rewardLoadRetriesAfterErrorsUpToTen() throws Exception {
        Activity a = start(Activity.class, null);
        String placement = AdConfig.interstitialId;
        // One error with the count at 0 raises it to 1 and reloads. The successful reload then
        // sets it back to 0.
        new RewardRetryCaller(true, a, 0, placement).onAdError(-1, "no fill");
        assertEquals(1, InterstitialAds.rewardRetryCount);
        assertTrue(TestSupport.settle(() -> InterstitialAds.isRewardReady(placement), 3));
        assertEquals(0, InterstitialAds.rewardRetryCount);

        // Clearing the mediation singleton drops every loaded ad and caller. With the count at 11,
        // past the limit of ten, an error must not reload: no reward becomes ready and the count
        // stays 11.
        ReflectionHelpers.setStaticField(APIMediation.class, "ins", null);
        InterstitialAds.rewardRetryCount = 11;
        new RewardRetryCaller(true, a, 0, placement).onAdError(-1, "no fill");
        TestSupport.settle(() -> false, 2);
        assertFalse(InterstitialAds.isRewardReady(placement));
        assertEquals(11, InterstitialAds.rewardRetryCount);

        InterstitialAds.interstitialRetryCount = 5; // failed interstitial loads start again after a load
        // A successful interstitial load resets interstitialRetryCount from 5 to 0.
        InterstitialAds.loadInterstitialWithRetry(a, AdConfig.bannerIdMain, true, null);
        assertTrue(TestSupport.settle(() -> InterstitialAds.isInterstitialReady(AdConfig.bannerIdMain), 3));
        assertEquals(0, InterstitialAds.interstitialRetryCount);
    }
}
