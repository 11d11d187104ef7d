/*
 * Stand-in for MagicIndicator's CommonNavigator (the library is not served here): a horizontal,
 * scrollable row of the adapter's title views. The selected title gets onSelected and the others
 * onDeselected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private boolean enablePivotScroll;
    private int selectedIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setEnablePivotScroll(boolean enablePivotScroll) {
        this.enablePivotScroll = enablePivotScroll;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // The adapter is only stored, so titles change only when onAttachToMagicIndicator runs
        // again; the library's navigator rebuilds its titles when the adapter changes.
        this.adapter = adapter;
    }

    @Override
    public void onAttachToMagicIndicator() {
        removeAllViews();
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        onPageSelected(selectedIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // the titles follow onPageSelected only
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        if (titleContainer != null) {
            int total = titleContainer.getChildCount();
            for (int i = 0; i < total; i++) {
                if (i == position) {
                    titleAt(i).onSelected(i, total);
                } else {
                    titleAt(i).onDeselected(i, total);
                }
            }
            if (enablePivotScroll && position < total) {
                View title = titleContainer.getChildAt(position);
                scrollView.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - scrollView.getWidth() / 2, 0);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // the titles follow onPageSelected only
    }

    private IPagerTitleView titleAt(int index) {
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }
}
