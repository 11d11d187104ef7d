/*
 * Wraps SQLiteOpenHelper around objectbox.db at schema version 1. init must run before the first
 * get, because get dereferences the shared helper. init builds the helper on the application
 * context, so no Activity is held. get opens or reuses the writable database, and the first open
 * creates both tables and the starting assets row.
 */
package com.calvofen.jesus.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's store: a SQLite database with the paintings (table my_art, see MyArt) and the
 * player's hint and bucket counts (table user_assets, one row).
 */
public class ObjectBox extends SQLiteOpenHelper {
    public static ObjectBox store;

    public ObjectBox(Context context) {
        super(context, "objectbox.db", null, 1);
    }

    public static synchronized void init(Context context) {
        if (store == null) {
            store = new ObjectBox(context.getApplicationContext());
        }
    }

    public static SQLiteDatabase get() {
        return store.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE my_art (item_id TEXT PRIMARY KEY, status TEXT, filled_ids TEXT, pick_color TEXT,"
                + " all_sort_color TEXT, percent INTEGER, is_like INTEGER, xtag TEXT, pic_version TEXT, update_time INTEGER)");
        db.execSQL("CREATE TABLE user_assets (id INTEGER PRIMARY KEY, hint INTEGER, bucket INTEGER)");
        // A new player starts with three hints and three buckets.
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("hint", 3);
        values.put("bucket", 3);
        // id 1 is the only row; ObjectBoxUtils reads and writes it by id = 1.
        db.insert("user_assets", null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
