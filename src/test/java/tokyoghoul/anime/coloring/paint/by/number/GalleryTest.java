/*
 * Robolectric tests that start Launcher, click through to the main screen and check the gallery
 * cards, the my-art pages, the more-apps and banner dialogs, and the config files against the
 * bodies under stubs/server. setUp resets the app and the EventBus default instance, then waits
 * until the more-data loader is bound to the current Application. Each test then launches through
 * launch() or builds Launcher itself, and tearDown releases every controller collected in
 * launched. The helpers reach into adapters and view holders through their fields.
 * TestSupport.settle waits for a condition and reports whether it held, so view state is read only
 * after the lists have bound.
 */
package tokyoghoul.anime.coloring.paint.by.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdConfig;
import app.ads.AppConfig;
import app.config.ConfigCallback;
import app.config.loader.ConfigManager;
import app.config.loader.DataLoader;
import app.dialog.AdDialog;
import app.dialog.BannerDialog;
import app.dialog.ShareDialog;
import app.gallery.GalleryAdapter;
import app.gallery.MyArtAdapter;
import app.gallery2.GalleryFragment;
import app.gallery2.PageFragment;
import app.gallery2.TagsFragment;
import app.gallery2.ThemesFragment;
import app.game.ConfigLoadRunnable;
import app.game.ConfigReloader;
import app.game.util.AppUtils;
import b.a0.GameHelper;
import com.calvofen.jesus.Launcher;
import com.calvofen.jesus.PlayArea;
import com.calvofen.jesus.item.AllFactory;
import com.calvofen.jesus.item.CommonData;
import com.calvofen.jesus.item.UINotifyEvent;
import com.calvofen.jesus.orm.MyArt;
import com.calvofen.jesus.orm.ObjectBoxUtils;
import com.paint.app.adapter.MainPagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.util.ReflectionHelpers;

/** The gallery, my art, more apps, banners, config and their rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryTest {
    private Application app;
    /**
     * Every controller this test built goes here, so tearDown can release all of them even when an
     * assertion fails midway.
     */
    private final List<ActivityController<Launcher>> launched = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
        // Clearing the static default instance gives each test a new bus, so subscribers
        // registered by an earlier test's activities do not receive this test's posts.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Waits until the more-data loader exists and holds this test's Application as its
        // context, so a loader left from an earlier app instance is not taken as ready.
        assertTrue(TestSupport.settle(() -> ConfigManager.getInstance().loaders.get(ConfigManager.moreDataKey) != null
                && ConfigManager.getInstance().loaders.get(ConfigManager.moreDataKey).context == app, 20));
    }

    @After
    public void tearDown() {
        TestSupport.release(launched);
    }

    private Launcher launch() throws Exception {
        // setup() drives the activity through create, start and resume and makes it visible before
        // it is recorded for release.
        ActivityController<Launcher> c = Robolectric.buildActivity(Launcher.class).setup();
        launched.add(c);
        return main(c.get());
    }

    private static Launcher main(Launcher a) throws Exception {
        // The view n5 turning visible marks the end of start-up. Then the dialog on top has its ba
        // view clicked so the test reaches the main screen.
        assertTrue(TestSupport.settle(() -> a.findViewById(R.id.n5).getVisibility() == View.VISIBLE, 40));
        // shown() returns null when no dialog is open, so main fails with a NullPointerException
        // unless start-up leaves a dialog showing.
        shown().findViewById(R.id.ba).performClick();
        return a;
    }

    /** A saved thumbnail (a real image: Robolectric's native decoder aborts the JVM on an empty file). */
    private static void thumbnail(File file) throws Exception {
        // The parent directories are created first because the thumbnail path may point into a
        // directory that does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 JPEG is the smallest content here that still decodes as an image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recent dialog counts, and only while it is still showing. A dismissed
        // dialog yields null.
        return d != null && d.isShowing() ? d : null;
    }

    private static ThemesFragment page(Launcher a) {
        // Walks from the main adapter's first fragment, the gallery, to the page at position 0 of
        // its own pager adapter.
        return (ThemesFragment) ((GalleryFragment) a.fragmentAdapter.fragments.get(0)).galleryAdapter.fragmentsByPosition.get(0);
    }

    private static List<String> ids(Launcher a) {
        List<String> ids = new ArrayList<>();
        // Gives the item ids in list order. The tests rely on this order, for example 1001, 1002,
        // 2001, 1003, where position 2 (2001) is the tile that opens the banner dialog.
        for (CommonData d : page(a).categoryAdapter.items) ids.add(d.getItemId());
        return ids;
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int pos) throws Exception {
        // Scrolling first makes the list bind the target position. settle's result is ignored, so
        // the returned holder can still be null if binding does not happen within the wait.
        list.scrollToPosition(pos);
        TestSupport.settle(() -> list.findViewHolderForAdapterPosition(pos) != null, 10);
        return list.findViewHolderForAdapterPosition(pos);
    }

    private static GalleryAdapter.ItemHolder card(Launcher a, String itemId) throws Exception {
        // Looks the position up by id on every call, so the holder follows the card after the list
        // is filtered or reordered.
        return (GalleryAdapter.ItemHolder) holder(page(a).recyclerView, ids(a).indexOf(itemId));
    }

    /** Lets the lists rebind (a few frames). */
    private static void frames() throws InterruptedException {
        // The condition never holds, so this always runs out the full wait of 2 and only gives the
        // lists time to rebind.
        TestSupport.settle(() -> false, 2);
    }

    private static boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    private static int image(ImageView v) {
        // Identifies a drawable by the resource id it was created from, using Robolectric's
        // shadow, so the test can compare icons by resource.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private File file(String name) {
        return new File(app.getFilesDir(), name);
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static String served(String path) throws Exception {
        // Reads a body from stubs/server relative to the working directory, to compare it with
        // what the app stored.
        return read(new File("stubs/server", path));
    }

    private Intent started() {
        // Each call removes the next recorded activity start from Robolectric's queue, so
        // successive calls see successive intents.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void gallery() throws Exception {
        Launcher a = launch();
        GalleryFragment g = (GalleryFragment) a.fragmentAdapter.fragments.get(0);
        // The served list has one category, so the gallery pager has a single page whose title is
        // the first entry of array c with one space on each side.
        assertEquals(1, g.viewPager.getAdapter().getCount());
        assertEquals(" " + app.getResources().getStringArray(R.array.c)[0] + " ", g.galleryAdapter.getPageTitle(0).toString());
        assertEquals(List.of("1001", "1002", "2001", "1003"), ids(a));

        // fresh is final so that the settle lambda below can read it.
        final GalleryAdapter.ItemHolder fresh = card(a, "1001");
        assertTrue(visible(fresh.tagLabel));
        assertFalse(visible(fresh.videoIcon) || visible(fresh.hardBadge) || visible(fresh.statusLayout));
        assertTrue(visible(card(a, "1002").videoIcon));
        assertFalse(visible(card(a, "1002").tagLabel));
        GalleryAdapter.ItemHolder hard = card(a, "1003");
        assertTrue(visible(hard.hardBadge) && visible(hard.tagLabel));
        GalleryAdapter.CoverHolder tile = (GalleryAdapter.CoverHolder) holder(page(a).recyclerView, 2);
        // Covers load asynchronously, so the test waits until all three image views have a
        // drawable.
        assertTrue(TestSupport.settle(() -> fresh.coverImage.getDrawable() != null && hard.coverImage.getDrawable() != null
                && tile.coverImage.getDrawable() != null, 30));

        card(a, "1001").likeButton.performClick();
        // One like click updates both the icon (to j2) and the stored item, with no rebind in
        // between.
        assertEquals(R.drawable.j2, image(card(a, "1001").likeButton));
        assertTrue(ObjectBoxUtils.queryPaintingItem("1001").isLike());
        // frames() lets the list rebind before the second click, so the unlike goes through a
        // freshly bound holder and restores j1.
        frames();
        card(a, "1001").likeButton.performClick();
        assertFalse(ObjectBoxUtils.queryPaintingItem("1001").isLike());
        assertEquals(R.drawable.j1, image(card(a, "1001").likeButton));
        // The same holder is clicked twice with no rebind in between. The second click must
        // therefore see the first click's change, so the item ends up unliked.
        GalleryAdapter.ItemHolder liked = card(a, "1001");
        liked.likeButton.performClick();
        liked.likeButton.performClick(); // again before the list binds anew
        assertFalse(ObjectBoxUtils.queryPaintingItem("1001").isLike());

        // The more-apps adapter holds the two entries from the served data, in their served order.
        assertEquals(2, g.moreAdapter.getItemCount());
        assertEquals("Example Coloring Book", g.moreAdapter.items.get(0).getName());

        // Clicking ea opens the share dialog.
        a.findViewById(R.id.ea).performClick();
        assertTrue(shown() instanceof ShareDialog);
    }

    @Test
    public void myArt() throws Exception {
        // Seeds the store before launch. 1001 is in progress at 40 percent, and 1002 is completed
        // and is also given the true flag that places it on the third my-art page.
        ObjectBoxUtils.updatePaintingItem("inprogress", "1001", "1,2", "", "", 40);
        ObjectBoxUtils.updatePaintingItem("completed", "1002", "1,2,3", "", "", 100);
        ObjectBoxUtils.updatePaintingItem(true, "1002", "video");
        Launcher a = launch();
        a.bottomNavigation.views.get(1).performClick();
        TagsFragment tags = (TagsFragment) a.fragmentAdapter.fragments.get(1);
        // In art(tags, page, position), page 0 lists work in progress, page 1 completed work, and
        // page 2 the set that a like click adds to.
        MyArtAdapter.ArtViewHolder progress = art(tags, 0, 0);
        assertEquals("40%", progress.percentText.getText().toString());
        assertTrue(visible(progress.percentText) && !visible(progress.doneIcon));
        MyArtAdapter.ArtViewHolder done = art(tags, 1, 0);
        assertTrue(visible(done.doneIcon) && !visible(done.percentText));
        assertEquals("1002", ((MyArt) art(tags, 2, 0).cover.getTag()).getItemId());

        // Tapping an in-progress cover asks first. The positive button starts PlayArea with itemId
        // 1001.
        progress.cover.performClick();
        AlertDialog reopen = (AlertDialog) shown();
        reopen.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so that the activity start is recorded before started()
        // reads it.
        ShadowLooper.idleMainLooper();
        Intent play = started();
        assertEquals(PlayArea.class.getName(), play.getComponent().getClassName());
        assertEquals("1001", play.getStringExtra("itemId"));

        // A thumbnail on disk for 1001 lets the next steps prove that the negative choice deletes
        // it.
        File thumb = new File(GameHelper.thumbPath(app, "1001"));
        thumbnail(thumb);
        progress.cover.performClick();
        ((AlertDialog) shown()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1001", started().getStringExtra("itemId"));
        // The negative choice restarts the picture: percent goes to 0, the filled ids become
        // empty, the thumbnail is deleted, and PlayArea still opens for 1001.
        assertEquals(0, ObjectBoxUtils.queryPaintingItem("1001").getPercent());
        assertEquals("", ObjectBoxUtils.queryPaintingItem("1001").getFilledIds());
        assertFalse(thumb.exists());

        // Liking the in-progress item adds it to page 2, so 1002 plus 1001 gives 2. Unliking the
        // first card there brings the count back to 1.
        art(tags, 0, 0).likeButton.performClick();
        assertTrue(ObjectBoxUtils.queryPaintingItem("1001").isLike());
        frames();
        assertEquals(2, pageAdapter(tags, 2).getItemCount());
        art(tags, 2, 0).likeButton.performClick();
        frames();
        assertEquals(1, pageAdapter(tags, 2).getItemCount());
    }

    /** The main pager takes the views of the paint and my-art tabs down and builds them again. */
    @Test
    public void tabsWorkAgainOnRebuiltViews() throws Exception {
        Launcher a = launch();
        // Visiting tab 1 and returning to tab 0 makes sure both fragments have built their views
        // before those views are torn down.
        a.bottomNavigation.views.get(1).performClick();
        frames();
        a.bottomNavigation.views.get(0).performClick();
        MainPagerAdapter pages = a.fragmentAdapter;
        // destroyItem between startUpdate and finishUpdate is how ViewPager removes a page.
        // FragmentPagerAdapter detaches the fragment, which destroys its view but keeps the
        // instance.
        pages.startUpdate(a.viewPager);
        for (int i = 0; i < 2; i++) pages.destroyItem(a.viewPager, i, pages.fragments.get(i));
        pages.finishUpdate(a.viewPager);
        // The test fails if this post throws while the gallery has no view.
        EventBus.getDefault().post(new UINotifyEvent(2)); // reaches the gallery with no view
        pages.startUpdate(a.viewPager);
        // instantiateItem reattaches the same instances, and MainPagerAdapter writes them back
        // into fragments.
        for (int i = 0; i < 2; i++) pages.instantiateItem(a.viewPager, i);
        pages.finishUpdate(a.viewPager);
        a.bottomNavigation.views.get(1).performClick();
        frames();
        View tags = pages.fragments.get(1).getView();
        // After the rebuild, the my-art view has its inner pager again, with all three pages.
        assertEquals(3, ((ViewPager) tags.findViewById(R.id.jo)).getAdapter().getCount());
    }

    private static MyArtAdapter pageAdapter(TagsFragment tags, int index) {
        return ((PageFragment) tags.pagerAdapter.getFragment(index)).adapter;
    }

    private static MyArtAdapter.ArtViewHolder art(TagsFragment tags, int index, int pos) throws Exception {
        tags.viewPager.setCurrentItem(index);
        frames();
        return (MyArtAdapter.ArtViewHolder) holder((RecyclerView) tags.pagerAdapter.getFragment(index).getView(), pos);
    }

    @Test
    public void moreAppsAndBanners() throws Exception {
        Launcher a = launch();
        GalleryFragment g = (GalleryFragment) a.fragmentAdapter.fragments.get(0);
        // Position 0 of the gallery's more-apps list opens an AdDialog for the first served app.
        holder(g.recyclerView, 0).itemView.performClick();
        AdDialog ad = (AdDialog) shown();
        assertEquals("Example Coloring Book", ((TextView) ad.findViewById(R.id.t2)).getText().toString());
        // TestSupport.tap delivers a touch at (5, 5) inside ma instead of calling performClick.
        // The link then opens and the dialog must close within the wait.
        TestSupport.tap(ad.findViewById(R.id.ma), 5, 5);
        Intent link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/apps/example", link.getDataString());
        assertTrue(TestSupport.settle(() -> !ad.isShowing(), 3));

        // Position 2 of the first gallery page is the 2001 tile. It opens a BannerDialog, whose ba
        // view starts a view intent.
        holder(page(a).recyclerView, 2).itemView.performClick();
        BannerDialog banner = (BannerDialog) shown();
        banner.findViewById(R.id.ba).performClick();
        link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/apps/sample", link.getDataString());
    }

    @Test
    public void config() throws Exception {
        // A cached one-item list is written before launch, so the first category shows that item
        // until the download replaces it.
        write("catList.dat", "{\"categories\":[{\"name\":\"All\",\"datas\":[{\"itemId\":\"1001\",\"src\":1}]}]}");
        ActivityController<Launcher> c = Robolectric.buildActivity(Launcher.class).setup();
        launched.add(c);
        // Right after setup, before any download lands, the factory already reflects the cached
        // file with one item.
        assertEquals(1, AllFactory.create().getCategories().get(0).getDatas().size());
        Launcher a = main(c.get());
        // Waits, up to 60, until the downloaded list shows four items and the other four files
        // have been written.
        assertTrue(TestSupport.settle(() -> ids(a).size() == 4 && file("banner.dat").exists() && file("themesList.dat").exists()
                && file("more.dat").exists() && file("config.dat").exists(), 60));
        // Each stored file must equal the served body exactly when read as UTF-8 text.
        assertEquals(served("cfg/local.json"), read(file("catList.dat")));
        assertEquals(served("cfg/banner.json"), read(file("banner.dat")));
        assertEquals(served("themes/themes.json"), read(file("themesList.dat")));
        assertEquals(served("more.json"), read(file("more.dat")));
        assertEquals(served("cfg/config.json"), read(file("config.dat")));
    }

    private void write(String name, String text) throws Exception {
        // Files.write creates the file or truncates an existing one before writing.
        Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void listsFallBackAndCache() throws Exception {
        ConfigManager m = ConfigManager.getInstance();
        // Clearing the factory makes create() build anew. With no catList.dat, parseAndInit
        // returns false and the factory still yields four items.
        AllFactory.instance = null;
        assertFalse(m.parseAndInit(ConfigManager.allKey, "catList.dat"));
        assertEquals(4, AllFactory.create().getCategories().get(0).getDatas().size());
        String cached = "{\"categories\":[{\"name\":\"All\",\"datas\":[{\"itemId\":\"1001\"}]}]}";
        write("catList.dat", cached);
        // Once the file exists, parsing succeeds and the factory reflects it with one item.
        assertTrue(m.parseAndInit(ConfigManager.allKey, "catList.dat"));
        assertEquals(1, AllFactory.create().getCategories().get(0).getDatas().size());

        m.pendingLoaders.clear();
        String url = System.getProperty("paint.server.url");
        // Points the server URL at port 1 on loopback, so every download fails to connect and all
        // four loaders end up in pendingLoaders. The old value is restored in finally so that
        // later steps reach the server again.
        System.setProperty("paint.server.url", "http://127.0.0.1:1/");
        try {
            ConfigReloader.INSTANCE.run();
            assertTrue(TestSupport.settle(() -> m.pendingLoaders.size() == 4, 50));
        } finally {
            System.setProperty("paint.server.url", url);
        }
        DataLoader list = m.loaders.get(ConfigManager.allKey);
        // Truncated JSON is handed to the list loader as a success. Parsing fails and the loader
        // is queued again, raising the count from 4 to 5.
        list.responseListener.onSuccess("{\"categories\":[");
        assertEquals(5, m.pendingLoaders.size());
        assertTrue(file("banner.dat").mkdir()); // a write that fails puts its loader back too
        m.loaders.get(ConfigManager.bannerKey).responseListener.onSuccess(served("cfg/banner.json"));
        assertEquals(6, m.pendingLoaders.size());
        // Neither bad response touched the cached list: the file and the factory still hold the
        // one-item version.
        assertEquals(cached, read(file("catList.dat")));
        assertEquals(1, AllFactory.create().getCategories().get(0).getDatas().size());

        // With the real URL back, a new reload downloads the list and replaces the cache, giving
        // four items and a file equal to the served body.
        ConfigReloader.INSTANCE.run();
        assertTrue(TestSupport.settle(() -> AllFactory.create().getCategories().get(0).getDatas().size() == 4, 50));
        assertEquals(served("cfg/local.json"), read(file("catList.dat")));
    }

    @Test
    public void configSetsAdIds() throws Exception {
        // The activity is built with get() only, so none of its lifecycle methods run.
        Launcher l = Robolectric.buildActivity(Launcher.class).get();
        // A marker value in rewardedId shows whether the run overwrote it.
        AdConfig.rewardedId = "old";
        AppConfig before = AppConfig.getInstance();
        // A successful load replaces the AppConfig instance and assigns the rewarded id from the
        // config.
        new ConfigLoadRunnable(l).run();
        assertNotSame(before, AppConfig.getInstance());
        assertEquals("YOUR_AD_UNIT_ID_3", AdConfig.rewardedId);

        // A malformed config.dat leaves both the AppConfig instance and rewardedId as they were.
        write("config.dat", "{oops");
        AdConfig.rewardedId = "old";
        before = AppConfig.getInstance();
        new ConfigLoadRunnable(l).run();
        assertSame(before, AppConfig.getInstance());
        assertEquals("old", AdConfig.rewardedId);

        // On success, ConfigCallback writes the body to config.dat and applies it as a load does,
        // replacing the instance and the id.
        new ConfigCallback(app).onSuccess(served("cfg/config.json"));
        assertEquals(served("cfg/config.json"), read(file("config.dat")));
        assertNotSame(before, AppConfig.getInstance());
        assertEquals("YOUR_AD_UNIT_ID_3", AdConfig.rewardedId);
    }

    @Test
    public void galleryShowsStoredStates() throws Exception {
        ObjectBoxUtils.updatePaintingItem("inprogress", "1001", "1", "", "", 40);
        ObjectBoxUtils.updatePaintingItem("inprogress", "1002", "1", "", "", 10);
        ObjectBoxUtils.updatePaintingItem("completed", "1003", "1,2", "", "", 100);
        // Only 1001 and 1003 get thumbnails. The card for 1002 then shows no status layout even
        // though its progress is stored.
        for (String id : new String[] {"1001", "1003"}) {
            File thumb = new File(GameHelper.thumbPath(app, id));
            thumbnail(thumb);
        }
        // With its video unlocked, 1002 also shows no video icon.
        AppUtils.setVideoUnlocked(app, "1002");
        Launcher a = launch();
        GalleryAdapter.ItemHolder progress = card(a, "1001");
        assertTrue(visible(progress.statusLayout) && visible(progress.percentText) && !visible(progress.completedBadge));
        assertEquals("40%", progress.percentText.getText().toString());
        GalleryAdapter.ItemHolder noThumb = card(a, "1002");
        assertFalse(visible(noThumb.statusLayout) || visible(noThumb.videoIcon));
        GalleryAdapter.ItemHolder done = card(a, "1003");
        assertTrue(visible(done.statusLayout) && visible(done.completedBadge) && !visible(done.percentText));

        // After hide_colored is clicked on the settings page and the user returns to the gallery,
        // the completed 1003 must leave the list, so 4 ids become 3. The like click on 1001
        // happens before the wait.
        a.bottomNavigation.views.get(2).performClick();
        a.fragmentAdapter.fragments.get(2).getView().findViewById(R.id.hide_colored).performClick();
        a.bottomNavigation.views.get(0).performClick();
        card(a, "1001").likeButton.performClick();
        assertTrue(TestSupport.settle(() -> !ids(a).contains("1003"), 5));
        assertEquals(3, ids(a).size());
    }
}
