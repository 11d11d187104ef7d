/*
 * Runs startup work for the GameApp in a fixed order. It sets up config and ObjectBox, registers
 * the Flurry and Firebase trackers with the shared AnalyticsHub and initializes each one, and
 * starts the data load task. It then loads a sound into AdsHelper's pool and opens the preferences
 * that GameHelper reads.
 */
package app.game;

import android.content.Context;

import app.analytics.AnalyticsHub;
import app.analytics.AnalyticsTracker;
import app.analytics.FirebaseTracker;
import app.analytics.FlurryTracker;
import app.config.loader.ConfigManager;
import app.util.AdsHelper;
import app.util.DataLoadTask;

import b.a0.GameHelper;

import com.calvofen.jesus.GameApp;
import com.calvofen.jesus.orm.ObjectBox;

import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Initializes SDKs off the main thread: ObjectBox, analytics trackers,
 * data load task, and sound pool.
 */
public final class AppInitializer implements Runnable {
    public final GameApp gameApp;

    public AppInitializer(GameApp gameApp) {
        this.gameApp = gameApp;
    }

    @Override
    public final void run() {
        // One try wraps every step, so an exception in config or ObjectBox setup skips the later
        // steps and leaves the trackers, the sound id and GameHelper.prefs unset.
        try {
            ConfigManager.getInstance().init(gameApp);
            ObjectBox.init(gameApp);

            AnalyticsHub hub = AnalyticsHub.instance;
            hub.trackers.add(new FlurryTracker());
            hub.trackers.add(new FirebaseTracker());
            // The loop runs after both adds and initializes every tracker in the hub, including
            // any added before this run.
            for (AnalyticsTracker tracker : hub.trackers) {
                tracker.init(gameApp);
            }

            new DataLoadTask(gameApp.getApplicationContext()).execute();

            AdsHelper adsHelper = AdsHelper.instance;
            adsHelper.context = gameApp;
            // SoundPool.load returns the id used later to play the sample, with priority 1.
            adsHelper.soundId = AdsHelper.soundPool.load(gameApp, R.raw.f, 1);

            GameHelper.prefs = gameApp.getSharedPreferences("jesus_color_config", Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
