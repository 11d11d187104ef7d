/*
 * Theme adapter callback that holds the ThemesFragment it was created for.
 */
package app.gallery2;

import app.gallery.ThemeAdapter;

public class ThemeClickListener implements ThemeAdapter.ThemeCallback {
    public final ThemesFragment fragment;

    public ThemeClickListener(ThemesFragment fragment) {
        this.fragment = fragment;
    }
}
