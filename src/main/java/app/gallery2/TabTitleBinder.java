/*
 * Colors a tab title with tab_selected when its page is selected and tab_normal otherwise. The
 * index and count are ignored, and the adapter passed to the constructor is not kept.
 */
package app.gallery2;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class TabTitleBinder implements CommonPagerTitleView.OnPagerTitleChangeListener {
    public final TextView label;
    public final Context context;

    public TabTitleBinder(TagIndicatorAdapter adapter, TextView label, Context context) {
        this.label = label;
        this.context = context;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Each call resolves the color again from the stored context.
        label.setTextColor(ContextCompat.getColor(context, R.color.tab_selected));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        label.setTextColor(ContextCompat.getColor(context, R.color.tab_normal));
    }
}
