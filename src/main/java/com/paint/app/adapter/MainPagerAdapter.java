/*
 * Backs the main ViewPager with three page fragments that are created up front and kept in
 * fragments, which getItem and getCount read by index. When the FragmentManager re-creates or
 * restores a page, instantiateItem swaps that instance into the list, so fragments refers to the
 * attached instances. setPrimaryItem records the page being shown in currentPage, which other code
 * reads through the adapter.
 */
package com.paint.app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.gallery2.GalleryFragment;
import app.gallery2.LazyTabFragment;
import app.gallery2.SettingsFragment;
import app.gallery2.TagsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's pages: paint (the gallery), my art and the settings. currentPage is the
 * page currently shown.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    public final List<LazyTabFragment> fragments = new ArrayList<>();
    public LazyTabFragment currentPage;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(new GalleryFragment());
        fragments.add(new TagsFragment());
        fragments.add(new SettingsFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * A page the manager restored replaces the new one in fragments.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LazyTabFragment fragment = (LazyTabFragment) super.instantiateItem(container, position);
        // If this swap were missing, after a restore fragments.get(i) would still be the
        // constructor's instance, which the manager never attached and which has no view.
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast throws ClassCastException for any page object that is not a LazyTabFragment.
        // The constructor only adds such fragments.
        currentPage = (LazyTabFragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
