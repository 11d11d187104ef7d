/*
 * Holds the three resource ids of one tab as final ints. The constructor does not check that they
 * name real resources.
 */
package com.paint.app.navigation;

/**
 * One tab of the bottom navigation: title string, icon drawable and color resources.
 */
public class NavigationItem {
    public final int titleRes;
    public final int drawableRes;
    public final int colorRes;

    public NavigationItem(int titleRes, int drawableRes, int colorRes) {
        this.titleRes = titleRes;
        this.drawableRes = drawableRes;
        this.colorRes = colorRes;
    }
}
