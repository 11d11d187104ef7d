/*
 * Drives the painting flow under Robolectric: opening pictures from the Launcher gallery, painting
 * regions through the palette, spending or earning hints and buckets, saving and restoring
 * progress, reporting failures, and the Completed screen's save, share, watermark and rating
 * steps. start builds and records every activity for release in tearDown. gallery brings the
 * launcher past its policy dialog with the main interstitial loaded, and play waits until PlayArea
 * has loaded the expected region count. tapRegion maps region centers into view coordinates, and
 * paintColor fills a color and waits for it to move to the palette's end. Progress persists
 * through ObjectBoxUtils and Prefs across activities within a test.
 */
package tokyoghoul.anime.coloring.paint.by.number;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import app.ads.AdConfig;
import app.dialog.ExitDialog;
import app.dialog.LoadingDialog;
import app.dialog.PlayConfirmDialog;
import app.dialog.RatingDialog;
import app.dialog.RewardDialog;
import app.gallery.PaletteAdapter;
import app.game.util.AppUtils;
import app.game.util.Prefs;
import app.game.view.ColorRegion;
import app.game.view.RegionMap;
import app.store.billing.InterstitialAds;
import b.a0.GameHelper;
import c.color.main.share.DialogCallbacks;
import c.color.main.util.ItemFiles;
import com.calvofen.jesus.Completed;
import com.calvofen.jesus.Launcher;
import com.calvofen.jesus.PlayArea;
import com.calvofen.jesus.orm.MyArt;
import com.calvofen.jesus.orm.ObjectBoxUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaintingTest {
    /**
     * Palette color ids compared against PaletteAdapter items and the paint view's pick and sort
     * colors.
     */
    private static final String BLUE = "#64b5f6", RED = "#e53935", YELLOW = "#fdd835", GREEN = "#43a047";
    /**
     * Controllers of every started activity, of any type, released together in tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
    }

    @After
    public void tearDown() {
        TestSupport.release(started);
    }

    /**
     * Runs the activity through setup with the given intent and records its controller for
     * tearDown.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Fails unless the activity starts another within the settle bound, then consumes that intent
     * so that the next call sees a newer one.
     */
    private Intent next(Activity from) throws Exception {
        assertTrue(TestSupport.settle(() -> shadowOf(from).peekNextStartedActivity() != null, 40));
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Waits for card 1001 to appear in the launcher's views and for the main-banner interstitial,
     * then accepts the policy dialog through ba.
     */
    private Launcher gallery() throws Exception {
        Launcher launcher = start(Launcher.class, null);
        View root = launcher.getWindow().getDecorView();
        assertTrue(TestSupport.settle(() -> TestSupport.card(root, "1001") != null
                && InterstitialAds.isInterstitialReady(AdConfig.bannerIdMain), 80));
        ShadowDialog.getLatestDialog().findViewById(R.id.ba).performClick();
        InterstitialAds.lastInterstitialTime = 0; // the start's interstitial was 25 s ago
        return launcher;
    }

    /**
     * Waits until the paint view reports the given region count and the loading layout is gone, so
     * that the picture is ready for taps.
     */
    private PlayArea play(Intent intent, int regions) throws Exception {
        PlayArea a = start(PlayArea.class, intent);
        assertTrue(TestSupport.settle(() -> a.paintView.getAllPathCount() == regions
                && a.loadingLayout.getVisibility() == View.GONE, 100));
        return a;
    }

    /**
     * Passes only itemId and expects 8 regions, the count picture 1001 loads with in the other
     * tests.
     */
    private PlayArea play(String itemId) throws Exception {
        return play(new Intent().putExtra("itemId", itemId), 8);
    }

    /**
     * fitting yields a scale and x and y offsets; each center is tapped at center * scale +
     * offset, so a center x of 10 with scale 2 and offset 5 becomes 25. Every path with a matching
     * id is tapped, because the loop does not stop at the first.
     */
    private static void tapRegion(PlayArea a, int id) {
        ColorRegion region = a.paintView.colorRegion;
        float[] fit = region.fitting(region.getBounds());
        for (RegionMap.RegionPath p : region.regionMap.regions) {
            if (p.id == id) TestSupport.tap(a.paintView, p.center.x * fit[0] + fit[1], p.center.y * fit[0] + fit[2]);
        }
    }

    /**
     * Returns the index of the item with this color id, or -1 if none has it; the order changes as
     * colors finish, so callers look it up each time.
     */
    private static int position(PlayArea a, String color) {
        for (int i = 0; i < a.paletteAdapter.items.size(); i++) {
            if (a.paletteAdapter.items.get(i).colorId.equals(color)) return i;
        }
        return -1;
    }

    /**
     * Waits for the list to bind a holder at that position, since a RecyclerView has none for a
     * position that is not laid out; the result is null if none appears.
     */
    private static PaletteAdapter.ColorHolder cell(PlayArea a, String color) throws Exception {
        int pos = position(a, color);
        TestSupport.settle(() -> a.paletteList.findViewHolderForAdapterPosition(pos) != null, 10);
        return (PaletteAdapter.ColorHolder) a.paletteList.findViewHolderForAdapterPosition(pos);
    }

    /**
     * Selects the color, taps each region, then waits for the color to move to the last palette
     * position; the wait's result is not checked, so an unfinished color simply runs out the
     * bound.
     */
    private static void paintColor(PlayArea a, String color, int... ids) throws Exception {
        cell(a, color).itemView.performClick();
        for (int id : ids) tapRegion(a, id);
        TestSupport.settle(() -> position(a, color) == a.paletteAdapter.items.size() - 1, 40);
    }

    /**
     * Reads message view ha, which the dialogs in these tests share.
     */
    private static String text(Dialog d) {
        return ((TextView) d.findViewById(R.id.ha)).getText().toString();
    }

    @Test
    public void opensPictureAfterInterstitial() throws Exception {
        Launcher launcher = gallery();
        TestSupport.card(launcher.getWindow().getDecorView(), "1001").performClick();
        // Tapping the card consumes the ready interstitial, and the PlayArea intent, with
        // src_normal, arrives only afterwards.
        assertFalse(InterstitialAds.isInterstitialReady(AdConfig.bannerIdMain));
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        Intent intent = next(launcher);
        assertEquals("src_normal", intent.getStringExtra("src"));
        PlayArea a = play(intent, 8);
        // Picture 1001 loads 8 regions and 4 palette colors, with blue picked first.
        assertEquals(4, a.paletteAdapter.getItemCount());
        assertEquals(BLUE, a.paintView.getPickColor());
    }

    @Test
    public void opensVideoLockedAndDownloadedPictures() throws Exception {
        TestSupport.bindDownloadService();
        Launcher launcher = gallery();
        View root = launcher.getWindow().getDecorView();
        // Card 1002 asks through PlayConfirmDialog with play_video_tips; confirming unlocks 1002
        // and opens it with src_ad_video.
        TestSupport.card(root, "1002").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof PlayConfirmDialog && confirm.isShowing());
        assertEquals(launcher.getString(R.string.play_video_tips), text(confirm));
        confirm.findViewById(R.id.ma).performClick();
        Intent intent = next(launcher);
        assertEquals("src_ad_video", intent.getStringExtra("src"));
        assertTrue(AppUtils.isVideoUnlocked(launcher, "1002"));
        play(intent, 8).finish();

        AppUtils.lastClickTime = 0; // the next tap comes later than the fast-click guard's 500 ms
        // Card 1003 opens with a download task, the finished loading text, 9 regions and 3 colors.
        TestSupport.card(root, "1003").performClick();
        PlayArea a = play(next(launcher), 9);
        assertNotNull(a.downloadTask);
        assertEquals("Loading 100 % ", a.loadingText.getText().toString());
        assertEquals(3, a.paletteAdapter.getItemCount());
    }

    @Test
    public void closesWhenPictureCannotBeDownloaded() throws Exception {
        TestSupport.bindDownloadService();
        // Item 1009 cannot be downloaded, so the activity finishes with a toast and leaves no
        // stored item.
        PlayArea a = start(PlayArea.class, new Intent().putExtra("itemId", "1009"));
        assertTrue(TestSupport.settle(a::isFinishing, 60));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(ObjectBoxUtils.queryPaintingItem("1009"));
    }

    @Test
    public void paintsWithPalette() throws Exception {
        PlayArea a = play("1001");
        cell(a, YELLOW).itemView.performClick();
        assertEquals(YELLOW, a.paintView.getPickColor());
        assertTrue(a.paletteAdapter.items.get(position(a, YELLOW)).selected);
        // Each filled region adds one to the progress bar, whose max is the region count, 8.
        tapRegion(a, 4);
        assertEquals(1, a.progressBar.getProgress());
        assertEquals(8, a.progressBar.getMax());
        // Filling yellow's second region finishes the color: it moves to index 3, the end of the
        // 4-item palette, and is marked filled with order 3.
        tapRegion(a, 6);
        assertTrue(TestSupport.settle(() -> position(a, YELLOW) == 3, 40));
        RegionMap.ColorItem moved = a.paletteAdapter.items.get(3);
        assertTrue(moved.filled);
        assertEquals(3, moved.order);
        // The condition is never true, so this only lets the settle bound pass, giving the list
        // time to rebind the moved holder.
        TestSupport.settle(() -> false, 5);
        PaletteAdapter.ColorHolder holder = cell(a, YELLOW);
        assertEquals(View.VISIBLE, holder.checkView.getVisibility());
        assertEquals(View.GONE, holder.labelView.getVisibility());
        // The pick moves on to green, and 2 of 8 regions filled reads as 25 percent.
        assertEquals(GREEN, a.paintView.getPickColor());
        assertEquals(2, a.progressBar.getProgress());
        assertEquals(25, a.paintView.getColorPercent());
    }

    @Test
    public void hintAndBucketCostOneOrOfferVideo() throws Exception {
        PlayArea a = play("1001");
        // Three hints at the start: tapping the reward layout spends one and sets the hint index
        // to 0.
        assertEquals("3", a.hintText.getText().toString());
        TestSupport.tap(a.rewardLayout, 1, 1);
        assertTrue(TestSupport.settle(() -> ObjectBoxUtils.getUserAssets().getHint() == 2, 10));
        assertEquals("2", a.hintText.getText().toString());
        assertEquals(0, a.paintView.colorRegion.hintIndex);

        // The bucket spends one and fills both blue regions, ids 1 and 2, at once, moving blue to
        // the end.
        TestSupport.tap(a.coinLayout, 1, 1);
        assertEquals(2, ObjectBoxUtils.getUserAssets().getBucket());
        assertEquals("1,2,", a.paintView.getFilledIds());
        assertEquals(2, a.progressBar.getProgress());
        assertTrue(TestSupport.settle(() -> position(a, BLUE) == 3, 40));

        // With both counts at zero, the next taps offer reward videos instead of spending.
        ObjectBoxUtils.updateHint(-2);
        ObjectBoxUtils.updateBucket(-2);
        TestSupport.tap(a.coinLayout, 1, 1);
        Dialog bucketOffer = ShadowDialog.getLatestDialog();
        assertTrue(bucketOffer instanceof RewardDialog && bucketOffer.isShowing());
        assertEquals(a.getString(R.string.str_play_reward_bucket_tips), text(bucketOffer));
        assertEquals(0, ObjectBoxUtils.getUserAssets().getBucket());
        // m3 dismisses the bucket offer without a video; the hint offer's ma plays one, and the
        // hint count goes from 0 to 2.
        bucketOffer.findViewById(R.id.m3).performClick();

        TestSupport.tap(a.rewardLayout, 1, 1);
        Dialog hintOffer = ShadowDialog.getLatestDialog();
        assertTrue(hintOffer instanceof RewardDialog && hintOffer.isShowing());
        assertEquals(a.getString(R.string.str_play_reward_hint_tips), text(hintOffer));
        assertEquals(0, ObjectBoxUtils.getUserAssets().getHint());
        assertTrue(InterstitialAds.isRewardReady(AdConfig.interstitialIdBackup)); // loaded by 6004's reload
        hintOffer.findViewById(R.id.ma).performClick();
        assertFalse(hintOffer.isShowing());
        assertTrue(TestSupport.settle(() -> ObjectBoxUtils.getUserAssets().getHint() == 2, 30));
        assertEquals("2", a.hintText.getText().toString());

        long t = SystemClock.uptimeMillis(); // a gesture the system cancels only restores the size
        a.coinLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        a.coinLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(1f, a.coinLayout.getScaleX(), 0f);
        // The cancelled gesture opened no dialog, so the hint offer is still the latest.
        assertSame(hintOffer, ShadowDialog.getLatestDialog());

        GameHelper.enableVip(a); // VIP: bucket and hint go ahead with none left, and none is charged
        ObjectBoxUtils.updateHint(-2);
        String filled = a.paintView.getFilledIds();
        TestSupport.tap(a.coinLayout, 1, 1);
        assertNotEquals(filled, a.paintView.getFilledIds());
        assertEquals(0, ObjectBoxUtils.getUserAssets().getBucket());
        TestSupport.tap(a.rewardLayout, 1, 1);
        assertTrue(TestSupport.settle(() -> a.hintText.getText().toString().equals("0"), 30));
        assertEquals(0, ObjectBoxUtils.getUserAssets().getHint());
    }

    @Test
    public void savesOnHomeAndExitAndRestoresOnReopen() throws Exception {
        PlayArea a = play("1001");
        // Blue is still picked, so tapping region 3, which is red, fills nothing.
        tapRegion(a, 3);
        assertEquals("", a.paintView.getFilledIds());
        assertEquals(0, a.progressBar.getProgress());
        paintColor(a, RED, 3, 5);
        paintColor(a, BLUE, 1, 2);
        cell(a, GREEN).itemView.performClick();
        tapRegion(a, 7);
        // Finished colors are listed in the order they finished, each followed by a semicolon;
        // green has only one of its two regions, so it is absent.
        assertEquals(RED + ";" + BLUE + ";", a.paintView.getAllSortColor());
        assertTrue(a.paletteAdapter.items.get(position(a, RED)).filled);

        // The close-dialogs broadcast saves the item as inprogress without finishing the activity:
        // filled ids in tap order, and 5 of 8 regions, 62.5, stored as 62.
        a.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        TestSupport.settle(() -> false, 3);
        MyArt art = ObjectBoxUtils.queryPaintingItem("inprogress", "1001");
        assertEquals("3,5,1,2,7,", art.getFilledIds());
        assertEquals(RED + ";" + BLUE + ";", art.getAllSortColor());
        assertEquals(62, art.getPercent());
        assertFalse(a.isFinishing());
        // The first screen is destroyed before reopening, so b can restore only from the stored
        // record.
        started.get(0).pause().stop().destroy();

        // Reopening restores the ids, the finished colors and a progress of 5 from the store.
        PlayArea b = play("1001");
        assertEquals("3,5,1,2,7,", b.paintView.getFilledIds());
        assertEquals(RED + ";" + BLUE + ";", b.paintView.getAllSortColor());
        assertEquals(5, b.progressBar.getProgress());
        assertTrue(b.paletteAdapter.items.get(position(b, RED)).filled);
        assertFalse(b.paletteAdapter.items.get(position(b, GREEN)).filled);
        cell(b, GREEN).itemView.performClick();
        tapRegion(b, 8);

        // Back shows ExitDialog; confirming with ma finishes the activity and saves with region 8
        // added, which completes green in the sort string.
        b.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        TestSupport.tap(exit.findViewById(R.id.ma), 1, 1);
        assertTrue(TestSupport.settle(b::isFinishing, 30));
        art = ObjectBoxUtils.queryPaintingItem("1001");
        assertEquals("inprogress", art.getStatus());
        assertEquals("3,5,1,2,7,8,", art.getFilledIds());
        assertEquals(RED + ";" + BLUE + ";" + GREEN + ";", art.getAllSortColor());
    }

    @Test
    public void bucketKeepsRegionWhoseIdEndsAnotherId() throws Exception {
        // Stored progress holds only id 11; the bucket must still fill regions 1 and 2, so a
        // stored 11 does not count as 1 being filled.
        ObjectBoxUtils.updatePaintingItem("inprogress", "1001", "11,", "", "", 0);
        PlayArea a = play("1001");
        TestSupport.tap(a.coinLayout, 1, 1);
        assertEquals(ColorRegion.parseIds("11,1,2,"), ColorRegion.parseIds(a.paintView.getFilledIds()));
    }

    @Test
    public void failedShareAndExportAreReported() throws Exception {
        PlayArea a = play("1001");
        List<Integer> reported = new ArrayList<>();
        DialogCallbacks share = new DialogCallbacks();
        share.activity = a;
        share.itemId = "1001"; // no preview saved yet
        // The handler records each message's what value, so that both failures can be checked as
        // codes.
        share.handler = new Handler(Looper.getMainLooper(), m -> reported.add(m.what));
        share.share();
        File gallery = new File(ItemFiles.galleryPath("1001"));
        // mkdirs must succeed, so the path is free beforehand; the directory is removed once both
        // reports arrive.
        assertTrue(gallery.mkdirs()); // the gallery copy can't be written
        a.paintView.exportImage(a, share.handler, "1001", GameHelper.exportPath(a, "1001"), false);
        assertTrue(TestSupport.settle(() -> reported.size() == 2, 40));
        gallery.delete();
        // Share reports -1002 and export reports -10011, in that order, and no activity is
        // started.
        assertEquals(Arrays.asList(-1002, -10011), reported);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void completesPicture() throws Exception {
        gallery();
        PlayArea a = play("1001");
        paintColor(a, BLUE, 1, 2);
        paintColor(a, RED, 3, 5);
        paintColor(a, YELLOW, 4, 6);
        cell(a, GREEN).itemView.performClick();
        tapRegion(a, 7);
        tapRegion(a, 8);
        // Filling the last region saves a preview file and marks 1001 completed while a
        // LoadingDialog shows; its a1c button raises hints from 3 to 5 and starts Completed.
        assertTrue(TestSupport.settle(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog, 60));
        assertTrue(new File(GameHelper.previewPath(a, "1001")).length() > 0);
        assertEquals("completed", ObjectBoxUtils.queryPaintingItem("1001").getStatus());
        ShadowDialog.getLatestDialog().findViewById(R.id.a1c).performClick();
        assertEquals(5, ObjectBoxUtils.getUserAssets().getHint());
        Intent intent = next(a);
        assertTrue(a.isFinishing());

        Completed c = start(Completed.class, intent);
        // Completed is ready once all 8 paths are painted, the preview is hidden and the
        // hide-watermark button is visible.
        assertTrue(TestSupport.settle(() -> c.paintView.getPaintedPathCount() == 8
                && c.previewImage.getVisibility() == View.GONE && c.hideWatermarkButton.getVisibility() == View.VISIBLE, 60));
        // The storage permission is granted before continue, which then writes the export file and
        // a gallery copy and shows save_sucess.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        c.continueText.performClick();
        assertTrue(TestSupport.settle(() -> c.getString(R.string.save_sucess).equals(ShadowToast.getTextOfLatestToast()), 40));
        assertTrue(new File(GameHelper.exportPath(c, "1001")).length() > 0);
        assertTrue(new File(ItemFiles.galleryPath("1001")).exists());

        // Share asks first with share_picture_tips, and confirming starts a chooser.
        c.shareText.performClick();
        TestSupport.settle(() -> false, 5);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(c.getString(R.string.share_picture_tips), text(share));
        share.findViewById(R.id.ma).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(c).getNextStartedActivity().getAction());

        // a27 offers a video; watching it hides the watermark and stores false under
        // 1001_watermark.
        c.findViewById(R.id.a27).performClick();
        Dialog watch = ShadowDialog.getLatestDialog();
        assertTrue(watch instanceof PlayConfirmDialog);
        watch.findViewById(R.id.ma).performClick();
        assertTrue(TestSupport.settle(() -> c.watermarkImage.getVisibility() == View.GONE, 30));
        assertFalse(Prefs.getBoolean(c, "1001_watermark", true));

        // ba finishes with RESULT_OK, shows the rating dialog and stores a value under sp:rate:us.
        TestSupport.tap(c.findViewById(R.id.ba), 1, 1);
        assertTrue(TestSupport.settle(c::isFinishing, 10));
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertNotNull(Prefs.getString(c, "sp:rate:us")); // asked once
    }
}
