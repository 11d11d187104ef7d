/*
 * Static fields shared across the app, plus two preference reads with their defaults.
 */
package app.ads;

import app.game.util.Prefs;

import com.calvofen.jesus.GameApp;

/**
 * App-wide settings: the device facts GameApp sets at start, flags the screens set, and the
 * player's preferences.
 */
public class AppSettings {
    public static int sdkVersion;
    public static int versionCode;
    /** Tablet layout; the grids then use 3 columns instead of 2. */
    public static boolean tabletLayout;
    /**
     * Column count of the my-art grids. It must be above zero before a PageFragment builds its
     * view, because that code divides the width by it.
     */
    public static int spanCount;
    /** Corner radius of the rounded covers, in px. */
    public static int cornerRadius;
    /** Launcher's share result counts as an app share instead of a picture share. */
    public static boolean appShare;
    public static boolean confirmShown;
    public static boolean dialogShowing;
    public static int tutorialCount;

    /**
     * Export a finished painting to the gallery (on by default).
     */
    public static boolean isAutoSave() {
        // The pref is read on every call, so a change in the settings applies at the next export.
        // An unset key counts as on.
        return Prefs.getBoolean(GameApp.appContext, "p_auto_save", true);
    }

    /**
     * Play the animation of a finished color (on by default).
     */
    public static boolean isEffectEnabled() {
        return Prefs.getBoolean(GameApp.appContext, "p_effect_enabled", true);
    }
}
