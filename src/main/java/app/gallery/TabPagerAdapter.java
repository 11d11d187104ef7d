/*
 * Pager adapter with one tab per titles entry. Each tab is a page fragment created with its
 * position as the index argument. Created fragments are kept in a sparse array keyed by position.
 * getFragment uses it to return a live page, and getItemPosition uses it to map a fragment back to
 * its position. destroyItem removes the entry and calls the page's onDestroy.
 */
package app.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.gallery2.LazyTabFragment;
import app.gallery2.PageFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    public final Activity activity;
    /**
     * Filled only by getItem and emptied by destroyItem, so getFragment returns null for a
     * position that is not currently created.
     */
    public final SparseArray<Object> fragments = new SparseArray<>();
    public final List<Object> activeFragments = new ArrayList<>();
    /**
     * Keyed by tab position. Its size is the tab count, and getPageTitle looks titles up by
     * position.
     */
    public Map<Integer, String> titles = new LinkedHashMap<>();

    @Nullable
    public LazyTabFragment getFragment(int index) {
        return (LazyTabFragment) fragments.get(index);
    }

    public TabPagerAdapter(FragmentManager fm, Activity activity, Map<Integer, String> titles) {
        super(fm);
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = (Fragment) super.instantiateItem(container, position);
        // Tracks the three most recently instantiated fragments; the pager itself destroys their
        // views.
        if (activeFragments.size() >= 3) {
            activeFragments.remove(0);
        }
        activeFragments.add(f);
        return f;
    }

    @Override
    public Fragment getItem(int position) {
        PageFragment fragment = new PageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        fragment.setArguments(bundle);
        fragments.append(position, fragment);
        return fragment;
    }

    public int getItemPosition(Object object) {
        // indexOfValue compares by identity. A fragment not in the array yields -1, which the
        // pager reads as POSITION_UNCHANGED. A tracked fragment yields its key, so the fragment
        // stored at position 2 returns 2.
        int index = fragments.indexOfValue(object);
        return index < 0 ? index : fragments.keyAt(index);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The pager's own removal runs first; the tracked entry is then dropped so getFragment no
        // longer returns it.
        if (fragments.get(position) != null) {
            Object fragment = fragments.get(position);
            if (fragment instanceof PageFragment) {
                ((PageFragment) fragment).onDestroy();
            }
            fragments.remove(position);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = titles.get(position);

        // 添加间隔的空格
        return new SpannableStringBuilder(" " + title + " ");
    }
}
