/*
 * Process-wide holder of two palette lists, created lazily on the first getInstance without
 * locking. Both lists start empty.
 */
package app.game.view;

import java.util.ArrayList;
import java.util.List;

/**
 * The palette of the painting being played: the same ColorItem objects the palette adapter shows.
 */
public class ColorStore {
    public static ColorStore instance;

    public List<RegionMap.ColorItem> items = new ArrayList<>();
    public List<RegionMap.ColorItem> allItems = new ArrayList<>();

    public static ColorStore getInstance() {
        if (instance == null) {
            instance = new ColorStore();
        }
        return instance;
    }
}
