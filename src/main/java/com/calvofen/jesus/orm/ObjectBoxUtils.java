/*
 * Static helpers over the ObjectBox database. Every painting write goes through save, which stamps
 * update_time, updates the my_art row by item id, or inserts a default row when none exists. Every
 * painting read goes through query, which maps rows to MyArt newest first. The hint and bucket
 * counts live in the single user_assets row with id 1 and change by read-then-write deltas. The
 * public writers are synchronized on the class, so their read-modify-write steps do not
 * interleave.
 */
package com.calvofen.jesus.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the store of ObjectBox: paintings by item id and status, likes, and the hint
 * and bucket counts.
 */
public class ObjectBoxUtils {

    /**
     * Snapshot of the counts; both stay 0 if the assets row is missing.
     */
    public static class UserAssets {
        public int hint;
        public int bucket;

        public int getHint() {
            return hint;
        }

        public int getBucket() {
            return bucket;
        }
    }

    public static MyArt queryPaintingItem(String itemId) {
        // Returns null when no row exists; item_id is the primary key, so at most one row matches.
        List<MyArt> list = query("item_id = ?", new String[]{itemId});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The painting only if it has the given status.
     */
    public static MyArt queryPaintingItem(String status, String itemId) {
        List<MyArt> list = query("status = ? AND item_id = ?", new String[]{status, itemId});
        return list.isEmpty() ? null : list.get(0);
    }

    public static List<MyArt> getInProgressList() {
        return query("status = ?", new String[]{"inprogress"});
    }

    public static List<MyArt> getCompletedList() {
        return query("status = ?", new String[]{"completed"});
    }

    /**
     * is_like has INTEGER affinity, so SQLite compares the text argument "1" as the number 1.
     */
    public static List<MyArt> getFavoriteList() {
        return query("is_like = ?", new String[]{"1"});
    }

    /**
     * Saves the painting state under the given status ("inprogress" or "completed").
     */
    public static synchronized void updatePaintingItem(String status, String itemId, String filledIds, String pickColor, String allSortColor, int percent) {
        // Only the state columns are set, so like, xtag and pic_version keep their stored values,
        // or save's defaults for a new row.
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("filled_ids", filledIds);
        values.put("pick_color", pickColor);
        values.put("all_sort_color", allSortColor);
        values.put("percent", percent);
        save(itemId, values);
    }

    /**
     * Records the picture-data version once the painting's data is loaded. The status becomes
     * "loaded_data" only for a painting not started yet.
     */
    public static synchronized void updatePaintingItem(String status, String itemId, String picVersion) {
        ContentValues values = new ContentValues();
        values.put("pic_version", picVersion);
        // Read before the write so that an in-progress or completed painting keeps its status;
        // with a stored status of inprogress, only pic_version changes.
        MyArt art = queryPaintingItem(itemId);
        if (art == null || "normal".equalsIgnoreCase(art.getStatus())) {
            values.put("status", status);
        }
        save(itemId, values);
    }

    /**
     * Likes or unlikes a picture, keeping its xtag; a picture never opened is stored as "normal".
     */
    public static synchronized void updatePaintingItem(boolean like, String itemId, String xtag) {
        ContentValues values = new ContentValues();
        values.put("is_like", like ? 1 : 0);
        values.put("xtag", xtag);
        save(itemId, values);
    }

    /**
     * Clears the like with a plain update, unlike the updatePaintingItem overloads. It inserts
     * nothing when the row is missing and leaves update_time alone, so the row keeps its place in
     * the newest-first order.
     */
    public static synchronized void deletePaintItemLike(String itemId) {
        ContentValues values = new ContentValues();
        values.put("is_like", 0);
        ObjectBox.get().update("my_art", values, "item_id = ?", new String[]{itemId});
    }

    public static synchronized UserAssets getUserAssets() {
        UserAssets assets = new UserAssets();
        Cursor cursor = ObjectBox.get().query("user_assets", new String[]{"hint", "bucket"}, "id = ?", new String[]{"1"}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                assets.hint = cursor.getInt(0);
                assets.bucket = cursor.getInt(1);
            }
        } finally {
            cursor.close();
        }
        return assets;
    }

    /**
     * Adds delta hints and returns the new count.
     */
    public static synchronized int updateHint(int delta) {
        // The new count is stored as computed, with no bound; 3 hints with a delta of -1 store and
        // return 2.
        int hint = getUserAssets().hint + delta;
        ContentValues values = new ContentValues();
        values.put("hint", hint);
        ObjectBox.get().update("user_assets", values, "id = ?", new String[]{"1"});
        return hint;
    }

    /**
     * Adds delta buckets and returns the new count.
     */
    public static synchronized int updateBucket(int delta) {
        // Same read-then-write as updateHint, on the bucket column; the class lock keeps two
        // deltas from both reading the old count.
        int bucket = getUserAssets().bucket + delta;
        ContentValues values = new ContentValues();
        values.put("bucket", bucket);
        ObjectBox.get().update("user_assets", values, "id = ?", new String[]{"1"});
        return bucket;
    }

    /**
     * Updates the painting's row, or inserts it as a "normal" painting with an empty state.
     */
    private static void save(String itemId, ContentValues values) {
        SQLiteDatabase db = ObjectBox.get();
        // Stamped on every save, so query's newest-first order follows the last write.
        values.put("update_time", System.currentTimeMillis());
        // update returns the number of rows changed; 0 means there is no row for this item yet.
        if (db.update("my_art", values, "item_id = ?", new String[]{itemId}) == 0) {
            ContentValues row = new ContentValues();
            row.put("item_id", itemId);
            row.put("status", "normal");
            row.put("filled_ids", "");
            row.put("pick_color", "");
            row.put("all_sort_color", "");
            row.put("percent", 0);
            row.put("is_like", 0);
            // putAll runs last so the caller's columns, update_time included, override the
            // defaults; a first like therefore stores status normal with is_like 1.
            row.putAll(values);
            db.insert("my_art", null, row);
        }
    }

    /**
     * The rows matching the selection, the most recently saved first.
     */
    private static List<MyArt> query(String selection, String[] args) {
        List<MyArt> list = new ArrayList<>();
        Cursor cursor = ObjectBox.get().query("my_art", new String[]{"item_id", "status", "filled_ids", "pick_color",
                "all_sort_color", "percent", "is_like", "xtag", "pic_version"}, selection, args, null, null, "update_time DESC");
        try {
            // The column indexes below follow the order of the projection array above, so the two
            // must change together.
            while (cursor.moveToNext()) {
                MyArt art = new MyArt();
                art.itemId = cursor.getString(0);
                art.status = cursor.getString(1);
                art.filledIds = cursor.getString(2);
                art.pickColor = cursor.getString(3);
                art.allSortColor = cursor.getString(4);
                art.percent = cursor.getInt(5);
                art.like = cursor.getInt(6) == 1;
                art.xtag = cursor.getString(7);
                art.pic_version = cursor.getString(8);
                list.add(art);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
