/*
 * Forwards the TagsFragment pager's scroll, offset and selection events to the tab indicator's
 * navigator, and does nothing while the indicator has no navigator set. It reads the indicator
 * from the fragment on every event, so that field must be set before the pager moves.
 */
package app.gallery2;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class TagPageChangeListener implements ViewPager.OnPageChangeListener {
    public final TagsFragment fragment;

    public TagPageChangeListener(TagsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        IPagerNavigator navigator = this.fragment.indicator.getNavigator();
        if (navigator != null) {
            // The cast assumes the CommonNavigator that TagsFragment installs, and state changes
            // also wait until it has an adapter.
            CommonNavigator commonNavigator = (CommonNavigator) navigator;
            if (commonNavigator.getAdapter() != null) {
                commonNavigator.onPageScrollStateChanged(state);
            }

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        IPagerNavigator navigator = this.fragment.indicator.getNavigator();
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {
        IPagerNavigator navigator = this.fragment.indicator.getNavigator();
        if (navigator != null) {
            navigator.onPageSelected(position);
        }

    }
}
