/*
 * Collection tab with three sub-pages (in progress, completed, favorites) and a tab indicator,
 * built lazily. loadData runs setupViews on first visibility, and each later show refreshes the
 * visible pages through refreshTabs. onCreateView only inflates and keeps the root view that
 * setupViews searches.
 */
package app.gallery2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.ads.AdConfig;
import app.dialog.AboutDialog;
import app.gallery.TabPagerAdapter;
import app.store.billing.InterstitialAds;

import java.util.LinkedHashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class TagsFragment extends LazyTabFragment {
    public View rootView;
    public MagicIndicator indicator;
    public ViewPager viewPager;
    public ImageView settingsButton;
    public TabPagerAdapter pagerAdapter;

    @Override
    public void loadData() {
        this.setupViews();
    }

    @Override
    public void setVisibleState(boolean visible) {
        // Only becoming visible triggers work; hiding does nothing. On the first show
        // LazyTabFragment calls loadData before this, so viewPager is set by the time refreshTabs
        // reads it.
        if (visible) {
            new Bundle();
            this.refreshTabs();
        }

    }

    public final void setupViews() {
        this.viewPager = this.rootView.findViewById(R.id.jo);
        this.indicator = this.rootView.findViewById(R.id.n3);
        // A LinkedHashMap keeps its keys in insertion order, so the pages and tab titles appear as
        // 0, 1, 2.
        Map<Integer, String> titles = new LinkedHashMap<>();
        titles.put(0, this.getActivity().getResources().getString(R.string.tag_in_progress));
        titles.put(1, this.getActivity().getResources().getString(R.string.tag_in_completed));
        titles.put(2, this.getActivity().getResources().getString(R.string.tag_in_favorites));
        this.pagerAdapter = new TabPagerAdapter(this.getChildFragmentManager(), this.getActivity(), titles);
        this.viewPager.setAdapter(this.pagerAdapter);
        // With three pages, a limit of 3 keeps every page alive once created, so swiping away
        // never tears one down.
        this.viewPager.setOffscreenPageLimit(3);
        this.pagerAdapter.notifyDataSetChanged();
        this.settingsButton = this.rootView.findViewById(R.id.m5);
        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                (new AboutDialog(TagsFragment.this.getActivity())).show();
            }
        });
        // Preloads a reward ad under the backup interstitial id when none is ready yet.
        if (!InterstitialAds.isRewardReady(AdConfig.interstitialIdBackup)) {
            InterstitialAds.loadReward(this.getActivity(), AdConfig.interstitialIdBackup);
        }

        this.viewPager.addOnPageChangeListener(new TagPageChangeListener(this));
        CommonNavigator navigator = new CommonNavigator(this.getActivity());
        navigator.setEnablePivotScroll(true);
        // The indicator's adapter gets the same titles map as the pager, which keeps the tab
        // labels aligned with the pages.
        navigator.setAdapter(new TagIndicatorAdapter(this, titles));
        this.indicator.setNavigator(navigator);
        ViewPagerHelper.bind(this.indicator, this.viewPager);
        this.viewPager.setCurrentItem(0);
    }

    public final void refreshTabs() {
        // On page 2 only the favorites page refreshes; on any other page, pages 0 and 1 refresh
        // together. Each refresh gets code 3, and a missing page or adapter is skipped.
        if (this.viewPager.getCurrentItem() == 2) {
            if (this.pagerAdapter == null) {
                return;
            }

            LazyTabFragment favorites = this.pagerAdapter.getFragment(2);
            if (favorites != null) {
                favorites.refresh(3);
            }
        } else {
            if (this.pagerAdapter == null) {
                return;
            }

            LazyTabFragment inProgress = this.pagerAdapter.getFragment(0);
            LazyTabFragment completed = this.pagerAdapter.getFragment(1);
            if (inProgress != null) {
                inProgress.refresh(3);
            }

            if (completed != null) {
                completed.refresh(3);
            }
        }

    }

    /**
     * Refresh requests aimed at this tab are ignored; its pages refresh when it becomes visible
     * instead.
     */
    @Override
    public void refresh(int type) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.bx, container, false);
        return this.rootView;
    }
}
