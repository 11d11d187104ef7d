/*
 * Keeps a process-wide set of changed keys behind a lazily made singleton. update adds a key and
 * hasUpdate consumes it, both synchronized on the instance.
 */
package app.game.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Per-key change flags: a screen marks a key (1, 2, 3, 6) when its data changed, and the page that
 * shows it asks hasUpdate once to know whether to refresh.
 */
public class RewardManager {
    public static RewardManager instance;
    public final Set<Integer> changed = new HashSet<>();

    public static synchronized RewardManager getInstance() {
        if (instance == null) {
            instance = new RewardManager();
        }
        return instance;
    }

    public synchronized void update(int key) {
        changed.add(key);
    }

    /** True once after the key was marked. */
    public synchronized boolean hasUpdate(int key) {
        // Set.remove is true only when the key was present, so a second call without a new update
        // returns false.
        return changed.remove(key);
    }
}
