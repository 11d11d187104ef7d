/*
 * A lazily created shared instance that holds a mutable list of gradients. Because getInstance is
 * synchronized, concurrent first calls get one object.
 */
package com.paint.app.palette;

import java.util.ArrayList;
import java.util.List;

/** The app's gradient palettes. */
public class PaletteManager {
    public static PaletteManager instance;
    public final List<GradientColors> palettes = new ArrayList<>();

    public static synchronized PaletteManager getInstance() {
        if (instance == null) {
            instance = new PaletteManager();
        }
        return instance;
    }
}
