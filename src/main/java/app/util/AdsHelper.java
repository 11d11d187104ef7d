/*
 * Holds one shared SoundPool, limited to two simultaneous streams, and a sound id that its loader
 * sets.
 */
package app.util;

import android.content.Context;
import android.media.SoundPool;

/**
 * The button click sound (R.raw.f, loaded by AppInitializer), played on every tool-button release.
 */
public class AdsHelper {
    public static final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(2).build();
    public static final AdsHelper instance = new AdsHelper();
    public Context context;
    public int soundId;

    public void playClick() {
        // A soundId of 0 means nothing has been loaded, so the click is skipped.
        if (soundId != 0) {
            soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
        }
    }
}
