/*
 * Gives the CommonNavigator one title view per entry in titles, keyed by page position. Each view
 * pairs a centred TextView with a TabTitleBinder for its colours and a click that moves
 * fragment.viewPager.
 */
package app.gallery2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Titles of the my-art pages: one label per title, colored by TabTitleBinder; a tap shows its
 * page. The selected label's color marks the page, so there is no line indicator.
 */
public class TagIndicatorAdapter extends CommonNavigatorAdapter {
    public final TagsFragment fragment;
    public final Map<Integer, String> titles;

    public TagIndicatorAdapter(TagsFragment fragment, Map<Integer, String> titles) {
        this.fragment = fragment;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        TextView label = new TextView(context);
        // titles is looked up by position, so its keys must run from 0 to size - 1. A missing key
        // shows no text.
        label.setText(titles.get(index));
        label.setGravity(Gravity.CENTER);
        // Converts 12 dp of side padding to px. At density 2.0 this gives 24 px, and the cast
        // drops any fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, 0, padding, 0);
        titleView.setContentView(label);
        titleView.setOnPagerTitleChangeListener(new TabTitleBinder(this, label, context));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener captures the final index parameter, so each title moves to its own
                // page.
                fragment.viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }
}
