/*
 * Thin static wrappers over the app's private SharedPreferences. Every getter and putter goes to
 * the default FILE. Writes use apply, so they return at once and reach disk in the background.
 */
package app.game.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every preference of the app, in one file (the one AppInitializer also keeps in GameHelper.prefs).
 */
public class Prefs {
    public static final String FILE = "jesus_color_config";

    public static SharedPreferences getPrefs(Context context, String name) {
        // A null name selects FILE; any other name opens that separate private file.
        return context.getSharedPreferences(name == null ? FILE : name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getPrefs(context, null).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context, null).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return getPrefs(context, null).getInt(key, def);
    }

    /** null when unset. */
    public static String getString(Context context, String key) {
        return getPrefs(context, null).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context, null).edit().putString(key, value).apply();
    }

    public static void markShown(Context context, String key) {
        // Stores the int 1 under key, so the mark reads back through getInt, not getBoolean.
        getPrefs(context, null).edit().putInt(key, 1).apply();
    }
}
