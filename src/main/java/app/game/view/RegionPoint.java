/*
 * Mutable pair of float coordinates with public fields and no other state.
 */
package app.game.view;

/**
 * A point in picture coordinates, such as a region's label and hint anchor.
 */
public class RegionPoint {
    public float x;
    public float y;

    public RegionPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
