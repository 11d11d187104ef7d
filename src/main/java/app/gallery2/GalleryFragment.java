/*
 * Gallery tab that builds a paged category view, a banner and a two-row sideways strip of other
 * apps, then keeps them current. onCreateView seeds the pager with a single All category and fills
 * the strip from MoreDataFactory, reading the asset config first when the factory has no data yet.
 * refresh and onResume reload the pager's pages only while the adapter exists. onDestroyView drops
 * the adapter and destroys the banner, which onResume and onStop otherwise start and stop.
 */
package app.gallery2;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.game.util.AppUtils;
import app.game.util.RewardManager;
import app.gallery.GalleryPagerAdapter;
import app.gallery.GridSpacingDecoration;
import app.gallery.MoreBannerAdapter;

import com.calvofen.jesus.item.AllFactory;
import com.calvofen.jesus.item.MoreData;
import com.calvofen.jesus.item.MoreDataFactory;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class GalleryFragment extends LazyTabFragment {
    public GalleryPagerAdapter galleryAdapter;
    public ViewPager viewPager;
    public Banner banner;
    public WebView webView;
    public MoreBannerAdapter moreAdapter;
    public RecyclerView recyclerView;
    public boolean vipEnabled;
    /**
     * Set by the first refresh of type 1 or 2 and never cleared, so refresh re-seeds the All
     * category only once per fragment instance, not once per view.
     */
    public boolean categoryLoaded = false;

    @Override
    public void refresh(int type) {
        // Only types 1 and 2 do any work; 0 and every other value are ignored.
        switch (type) {
            case 0:
            default:
                break;
            case 1:
            case 2:
                // After onDestroyView the pager stays set but the adapter is gone.
                if (this.viewPager == null || this.galleryAdapter == null) {
                    return;
                }

                AppUtils.log("GalleryFragment refresh:" + type);
                if (!this.categoryLoaded) {
                    List<AllFactory.Category> categories = new ArrayList<>();
                    AllFactory.Category category = new AllFactory.Category();
                    category.setName("All");
                    categories.add(category);
                    this.galleryAdapter.categories.clear();
                    this.galleryAdapter.categories.addAll(categories);
                    this.galleryAdapter.notifyDataSetChanged();
                    this.categoryLoaded = true;
                }

                if (this.galleryAdapter != null) {
                    this.galleryAdapter.refreshFragments();
                }
        }

    }

    // Orders the entries: tag 1 first, then tag 2, then the rest; skips this app and installed apps (except tag 2)
    public final void applyMoreData(List<MoreData> datas) {
        // Example: entries A (tag 0), B (tag 2, installed), C (tag 1) and this app's own entry end
        // up as [C, B, A].
        List<MoreData> featured = new ArrayList<>();
        List<MoreData> pinned = new ArrayList<>();
        List<MoreData> others = new ArrayList<>();
        // getContext must be non-null here, so this runs only while the fragment is attached.
        String packageName = this.getContext().getPackageName();

        for (MoreData data : datas) {
            if (!packageName.equals(data.getPackageName())) {
                if (data.getTag() == 2) {
                    pinned.add(data);
                } else if (!AppUtils.isAppInstalled(this.getActivity(), data.getPackageName())) {
                    if (data.getTag() == 1) {
                        featured.add(data);
                    } else {
                        others.add(data);
                    }
                }
            }
        }

        ArrayList<MoreData> sorted = new ArrayList<>();
        sorted.addAll(featured);
        sorted.addAll(pinned);
        sorted.addAll(others);
        // Replaces the strip's contents wholesale, so nothing from an earlier call survives.
        this.moreAdapter.items.clear();
        this.moreAdapter.items.addAll(sorted);
        this.moreAdapter.notifyDataSetChanged();
        this.moreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bw, container, false);
        this.vipEnabled = AppUtils.isVip(this.getContext());
        this.banner = root.findViewById(R.id.e6);
        this.viewPager = root.findViewById(R.id.ml);
        this.galleryAdapter = new GalleryPagerAdapter(this.getChildFragmentManager(), this.getActivity());
        this.viewPager.setAdapter(this.galleryAdapter);
        // Seeds the pager with one All category so it has a page before any refresh runs.
        List<AllFactory.Category> categories = new ArrayList<>();
        AllFactory.Category category = new AllFactory.Category();
        category.setName("All");
        categories.add(category);
        this.galleryAdapter.categories.clear();
        this.galleryAdapter.categories.addAll(categories);
        this.galleryAdapter.notifyDataSetChanged();
        this.webView = root.findViewById(R.id.my);
        // Width of one strip item: the screen width less 20 dp and one 10 dp gap, over one column.
        // With a 1080 px screen and dpToPx giving 60 and 30, that is 990, and the adapter then
        // gets 990 less 140 dp (420), which is 570.
        int itemWidth = (AppUtils.getScreenWidth(this.getActivity()) - AppUtils.dpToPx(this.getContext(), 20.0F) - AppUtils.dpToPx(this.getContext(), 10.0F) * 1) / 1;
        int itemHeight = this.getResources().getDimensionPixelSize(R.dimen.ho);
        this.recyclerView = root.findViewById(R.id.jq);
        this.moreAdapter = new MoreBannerAdapter(this.getActivity(), itemWidth - AppUtils.dpToPx(this.getContext(), 140.0F), itemHeight, 0);
        // A horizontal grid with a span of 2 lays the items out in two rows that scroll sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 2, RecyclerView.HORIZONTAL, false);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPx(this.getActivity(), 8.0F)));
        this.recyclerView.setAdapter(this.moreAdapter);
        this.moreAdapter.listener = new GalleryFragmentListener(this);
        // When the factory has no entries yet, the bundled asset config is read first so the strip
        // has data to show.
        List<MoreData> datas = MoreDataFactory.create().getDatas();
        Log.i("xay--- ", "xay--- moreData" + datas.size());
        if (datas.isEmpty()) {
            MoreDataFactory.create().readAssetConfig(this.getContext());
            this.applyMoreData(MoreDataFactory.create().getDatas());
        } else {
            this.applyMoreData(datas);
        }

        // Clicks here go through BannerClickListener, which builds its own banner item instead of
        // reading this fragment's banner.
        root.findViewById(R.id.ea).setOnClickListener(new BannerClickListener(this));
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner is released together with the view it belongs to.
        if (this.banner != null) {
            this.banner.destroy();
        }

        // Nulling the adapter makes refresh and onResume skip their reload until onCreateView
        // builds a new one.
        if (this.galleryAdapter != null) {
            this.galleryAdapter = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the pages only when RewardManager reports an update for key 1 and a view
        // currently exists.
        if (RewardManager.getInstance().hasUpdate(1) && this.galleryAdapter != null) {
            this.galleryAdapter.refreshFragments();
        }

        // Starts the banner's cycling while the fragment is resumed; onStop halts it again.
        if (this.banner != null) {
            this.banner.start();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.banner != null) {
            this.banner.stop();
        }

    }
}
