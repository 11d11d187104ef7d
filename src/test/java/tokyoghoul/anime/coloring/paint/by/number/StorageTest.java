/*
 * Tests the ObjectBoxUtils store under Robolectric against an ObjectBox database opened for each
 * test. It covers the hint and bucket counts, painting records looked up by item id and status,
 * and the in-progress, completed and favourite lists. setUp opens the store through the static
 * ObjectBox.store field and tearDown closes it again. The lists are ordered by save time, so
 * later() sleeps between any two saves whose order is asserted.
 */
package tokyoghoul.anime.coloring.paint.by.number;

import static com.calvofen.jesus.orm.ObjectBoxUtils.*;
import static org.junit.Assert.*;

import com.calvofen.jesus.orm.MyArt;
import com.calvofen.jesus.orm.ObjectBox;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the store of paintings and counts (com.calvofen.jesus.orm). */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    @Before
    public void setUp() {
        // The store field is static and shared by every test in this JVM, so it is cleared before
        // init runs for this test's application.
        ObjectBox.store = null;
        ObjectBox.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Closing releases the database before the next test opens one. Nulling leaves no closed
        // store in the static field.
        ObjectBox.store.close();
        ObjectBox.store = null;
    }

    /**
     * Maps the list to its item ids in the same order, so an order can be compared with
     * Arrays.asList.
     */
    private static List<String> ids(List<MyArt> arts) {
        List<String> ids = new ArrayList<>();
        for (MyArt art : arts) ids.add(art.getItemId());
        return ids;
    }

    /** Saves are ordered by System.currentTimeMillis. */
    private static void later() throws InterruptedException {
        // Five milliseconds is enough for two saves in a row to get different timestamps. Without
        // it, the newest-first orders asserted below could tie.
        Thread.sleep(5);
    }

    @Test
    public void hintAndBucketCountsReturnTheNewCountAndPersist() {
        // Both counts start at 3. updateHint adds its argument and returns the new total, 3 + 10 =
        // 13, and updateBucket(-1) gives 3 - 1 = 2.
        assertEquals(3, getUserAssets().getHint());
        assertEquals(3, getUserAssets().getBucket());
        assertEquals(13, updateHint(10));
        assertEquals(2, updateBucket(-1));
        // Closing and calling setUp again reopens the store, so the reads below show the counts
        // were written to the database and not only held in memory.
        ObjectBox.store.close();
        setUp();
        assertEquals(13, getUserAssets().getHint());
        assertEquals(2, getUserAssets().getBucket());
    }

    @Test
    public void paintingByItemIdAndStatus() {
        // A save with a version creates a loaded_data record with an empty filled-ids string. The
        // one-argument query finds it by id alone, while asking with another status gives null.
        updatePaintingItem("loaded_data", "1001", "v1");
        MyArt art = queryPaintingItem("1001");
        assertEquals("loaded_data", art.getStatus());
        assertEquals("", art.getFilledIds());
        assertNull(queryPaintingItem("inprogress", "1001"));
        assertNull(queryPaintingItem("1002"));

        // A later loaded_data save for an id already in progress only replaces the version (v2).
        // The status, filled ids, colours and percent stay as saved.
        updatePaintingItem("inprogress", "1001", "3,5,", "#e53935", "#e53935;", 25);
        updatePaintingItem("loaded_data", "1001", "v2");
        art = queryPaintingItem("inprogress", "1001");
        assertEquals("3,5,", art.getFilledIds());
        assertEquals("#e53935", art.getPickColor());
        assertEquals("#e53935;", art.getAllSortColor());
        assertEquals(25, art.getPercent());
        assertEquals("v2", art.getPic_version());
        assertNull(queryPaintingItem("completed", "1001"));
    }

    @Test
    public void inProgressAndCompletedListsNewestFirst() throws Exception {
        // 1004 is only liked and 1005 only loaded, so neither shows in either list. 1002 was saved
        // after 1001 and comes first.
        updatePaintingItem("inprogress", "1001", "1,", "", "", 12);
        later();
        updatePaintingItem("inprogress", "1002", "2,", "", "", 12);
        updatePaintingItem("completed", "1003", "1,2,", "", "", 100);
        updatePaintingItem(true, "1004", "video");
        updatePaintingItem("loaded_data", "1005", "v1");
        assertEquals(Arrays.asList("1002", "1001"), ids(getInProgressList()));
        assertEquals(Arrays.asList("1003"), ids(getCompletedList()));
        later();
        // Completing 1001 takes it out of the in-progress list, and as the newest save it heads
        // the completed list.
        updatePaintingItem("completed", "1001", "1,2,", "", "", 100);
        assertEquals(Arrays.asList("1002"), ids(getInProgressList()));
        assertEquals(Arrays.asList("1001", "1003"), ids(getCompletedList()));
    }

    @Test
    public void likesAndUnlikesKeepThePainting() throws Exception {
        updatePaintingItem("inprogress", "1001", "1,", "", "", 12);
        // Liking 1001 keeps its inprogress record. Liking 1002, which had no record, creates one
        // with status normal and the given tag as xtag.
        updatePaintingItem(true, "1001", "hard");
        later();
        updatePaintingItem(true, "1002", "video");
        MyArt liked = queryPaintingItem("1002");
        assertEquals("normal", liked.getStatus());
        assertEquals("video", liked.getXtag());
        assertTrue(liked.isLike());
        // Favourites are also newest first: 1002 was liked after the sleep.
        assertEquals(Arrays.asList("1002", "1001"), ids(getFavoriteList()));
        assertEquals(Arrays.asList("1001"), ids(getInProgressList()));

        // Both ways of unliking clear the like but keep the record. 1001 keeps its progress and
        // 1002 stays with status normal.
        updatePaintingItem(false, "1002", "video");
        deletePaintItemLike("1001");
        assertTrue(getFavoriteList().isEmpty());
        MyArt art = queryPaintingItem("inprogress", "1001");
        assertFalse(art.isLike());
        assertEquals("1,", art.getFilledIds());
        assertEquals(12, art.getPercent());
        assertEquals("normal", queryPaintingItem("1002").getStatus());
    }
}
