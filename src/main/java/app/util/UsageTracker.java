/*
 * Keeps per-kind counters in the default preferences file, under keys made of "sp:usage:" plus the
 * kind.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.game.util.Prefs;

/**
 * Counts how often each kind of use happened (2: a notification was shown).
 */
public class UsageTracker {
    public static UsageTracker instance;
    public final SharedPreferences prefs;

    public UsageTracker(Context context) {
        prefs = Prefs.getPrefs(context, null);
    }

    public void record(int kind) {
        String key = "sp:usage:" + kind;
        // Reads and rewrites the count, so kind 2 goes from 0 to 1 under "sp:usage:2" on its first
        // record.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
