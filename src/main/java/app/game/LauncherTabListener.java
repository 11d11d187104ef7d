/*
 * Handles a bottom-navigation tab choice for the Launcher. It moves the ViewPager to the tab
 * without smooth scrolling and refreshes the Launcher's cached current page from the fragment
 * adapter. For the third tab it clears the badge by storing an empty ItemState and redrawing that
 * item.
 */
package app.game;

import app.game.nav.ItemState;

import com.calvofen.jesus.Launcher;
import com.calvofen.jesus.tmbottomnavigation.BottomNavigation;

import java.util.List;
import java.util.Locale;

/**
 * BottomNavigation tab selection listener for Launcher.
 * Switches the pager page and resets the item state of the third tab.
 */
public class LauncherTabListener implements BottomNavigation.OnTabSelectedListener {
    public final Launcher launcher;

    public LauncherTabListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public boolean onTabSelected(int position, boolean wasSelected) {
        if (launcher.currentPage == null) {
            launcher.currentPage = launcher.fragmentAdapter.currentPage;

        }
        launcher.viewPager.setCurrentItem(position, false);
        // If the adapter had no current page before the switch, the method returns here, skipping
        // the refresh and the badge reset; every path returns true.
        if (launcher.currentPage == null) {
            return true;
        } else {
            launcher.currentPage = launcher.fragmentAdapter.currentPage;
        }
        if (position == 2) {
            BottomNavigation bottomNavigation = launcher.bottomNavigation;

            // With fewer than three items the check fails; for example, size 2 gives 2 > 1 and the
            // exception is thrown.
            if (2 > bottomNavigation.items.size() - 1) {
                throw new IndexOutOfBoundsException(String.format(Locale.US, "The position (%d) is out of bounds of the items (%d elements)", 2, bottomNavigation.items.size()));
            }
            List<ItemState> list = bottomNavigation.itemStates;
            ItemState emptyState = new ItemState();
            emptyState.badgeText = "";
            emptyState.badgeCount = 0;
            emptyState.badgeColor = 0;
            // The new state has empty text, a zero count and a zero color, which replaces any
            // badge the third tab showed.
            list.set(2, emptyState);

            bottomNavigation.updateItem(false, 2);
        }
        return true;
    }
}
