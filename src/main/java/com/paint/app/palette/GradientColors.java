/*
 * An immutable pair of colour strings, stored exactly as given with no format check.
 */
package com.paint.app.palette;

/** A two-colour gradient, each colour as "#rrggbb". */
public class GradientColors {
    public final String startColor;
    public final String endColor;

    public GradientColors(String startColor, String endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
