/*
 * Supplies one ThemesFragment page per category to a ViewPager and keeps handles to those pages so
 * their data can be refreshed in place. getItem creates each page with its index as extra_index
 * and records it by position, and destroyItem drops that record. instantiateItem keeps the three
 * most recently instantiated fragments. refreshFragments then tells each tracked page to reload
 * and each recent page's category adapter to redraw.
 */
package app.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery2.ThemesFragment;

import com.calvofen.jesus.item.AllFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {
    public final Activity activity;
    /**
     * Fragments created by getItem, keyed by page position. getItemPosition and refreshFragments
     * read it.
     */
    public final SparseArray<Object> fragmentsByPosition = new SparseArray<>();
    /**
     * At most three fragments, oldest first, filled by instantiateItem.
     */
    public final List<Object> recentFragments = new ArrayList<>();
    /**
     * Filled by the owner. Its size is the page count.
     */
    public final List<AllFactory.Category> categories = new ArrayList<>();
    public final Map<String, String> titleMap = new HashMap<>();

    public GalleryPagerAdapter(FragmentManager fm, Activity act) {
        super(fm);
        activity = act;
        // Only the category named All gets a localized title, the first entry of the string array.
        // Other names are shown as they are.
        titleMap.put("All", act.getResources().getStringArray(R.array.c)[0]);
    }

    public void refreshFragments() {
        // The pager is notified only while no fragment has been instantiated yet.
        if (recentFragments.size() == 0) notifyDataSetChanged();

        int i = 0;
        // The cast holds because getItem is the only writer and stores only ThemesFragment
        // instances.
        while (i < fragmentsByPosition.size()) {
            int key = fragmentsByPosition.keyAt(i);
            ((ThemesFragment) fragmentsByPosition.get(key)).refreshData();
            i++;
        }

        int j = 0;
        while (j < recentFragments.size()) {
            Object frag = recentFragments.get(j);
            if (frag instanceof ThemesFragment) {
                RecyclerView.Adapter adapter = ((ThemesFragment) frag).categoryAdapter;
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            j++;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Keeps refreshFragments from reaching a page the pager has destroyed.
        fragmentsByPosition.remove(position);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new ThemesFragment();
        Bundle args = new Bundle();
        args.putInt("extra_index", position);
        fragment.setArguments(args);
        fragmentsByPosition.append(position, fragment);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // A tracked fragment gets its page position, its key; untracked ones get -1, which equals
        // POSITION_UNCHANGED. POSITION_NONE (-2) is never returned, so no page is recreated on notify.
        int index = fragmentsByPosition.indexOfValue(object);
        return index < 0 ? index : fragmentsByPosition.keyAt(index);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String realName;
        try {
            // Out-of-range or null categories give the title None. For example, with two
            // categories, position 2 fails the size check. Any exception while reading the name
            // falls back to All.
            if (categories.size() == 0 || categories.size() < position + 1 || categories.get(position) == null)
                return "None";

            realName = categories.get(position).getName();
            if (titleMap.containsKey(realName)) realName = titleMap.get(realName);
        } catch (Exception e) {
            e.printStackTrace();
            realName = "All";
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(" " + realName + " ");
        // The span runs from index 1 to the end, so the leading space stays at normal size and the
        // name plus the trailing space are 1.2 times larger. For Cats the text is six characters
        // long and the span covers five.
        builder.setSpan(new RelativeSizeSpan(1.2f), 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Removing the oldest entry before adding keeps the list at three: a fourth instantiation
        // removes the first entry and appends itself.
        if (recentFragments.size() >= 3) recentFragments.remove(0);
        recentFragments.add(fragment);
        return fragment;
    }
}
