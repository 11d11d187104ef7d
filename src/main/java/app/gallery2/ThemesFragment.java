/*
 * Grid tab that shows either the first category's items (tab index 0) or the themes (any other
 * index), chosen from the extra_index argument. Both adapters are always built, and refreshData
 * reloads whichever exist; it runs on the main thread for each favorites change event. Purchase
 * events turn VIP on and redraw the grid. The EventBus subscription starts in onCreateView and
 * ends in onDestroy.
 */
package app.gallery2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSettings;
import app.gallery.GalleryAdapter;
import app.gallery.GridSpacingDecoration;
import app.gallery.ThemeAdapter;
import app.game.util.AppUtils;

import com.android.billingclient.api.Purchase;
import com.calvofen.jesus.item.AllFactory;
import com.calvofen.jesus.item.GalleryFavoritesChangeEvent;
import com.calvofen.jesus.item.PurchaseEntity;
import com.calvofen.jesus.item.PurchaseItem;
import com.calvofen.jesus.item.Themes;
import com.calvofen.jesus.item.ThemesFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class ThemesFragment extends LazyTabFragment {
    public RecyclerView recyclerView;
    public GalleryAdapter categoryAdapter;
    public ThemeAdapter themeAdapter;
    public int tabIndex;
    public int itemWidth;

    // Orders the themes: tag 1 first, then tag 2, then the rest; skips this app
    public final List<Themes> sortThemes(List<Themes> themesList) {
        // Null or empty input yields a new empty list, never null.
        ArrayList<Themes> sorted = new ArrayList<>();
        if (themesList != null && !themesList.isEmpty()) {
            ArrayList<Themes> featured = new ArrayList<>();
            ArrayList<Themes> pinned = new ArrayList<>();
            ArrayList<Themes> others = new ArrayList<>();
            String packageName = this.getContext().getPackageName();

            // Unlike the gallery's more-apps list, installed apps are kept here. Example: X (tag
            // 0), Y (tag 2) and Z (tag 1) come out as [Z, Y, X].
            for (Themes themes : themesList) {
                if (!packageName.equals(themes.getPackageName())) {
                    if (themes.getTag() == 2) {
                        pinned.add(themes);
                    } else if (themes.getTag() == 1) {
                        featured.add(themes);
                    } else {
                        others.add(themes);
                    }
                }
            }

            sorted.addAll(featured);
            sorted.addAll(pinned);
            sorted.addAll(others);
        }
        return sorted;
    }

    public void refreshData() {
        if (this.categoryAdapter != null) {
            List<AllFactory.Category> categories = AllFactory.create().getCategories();
            // With no categories, the grid keeps its old items but is still redrawn.
            if (!categories.isEmpty()) {
                this.categoryAdapter.setItems(categories.get(0).getDatas());
            }

            this.categoryAdapter.notifyDataSetChanged();
        }

        if (this.themeAdapter != null) {
            // Rebuilt from the factory on each call, replacing every previous entry.
            List<Themes> sorted = this.sortThemes(ThemesFactory.create().getThemes());
            this.themeAdapter.themes.clear();
            this.themeAdapter.themes.addAll(sorted);
            this.themeAdapter.notifyDataSetChanged();
            this.themeAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.gc, container, false);
        // A view built again keeps the registration made for the first one.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.recyclerView = root.findViewById(R.id.jl);
        // AppSettings.spanCount sets both the column count and the width calculation below.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), AppSettings.spanCount);
        this.recyclerView.setLayoutManager(layoutManager);
        // With no item animator, the full redraws from the event handlers happen without
        // animation.
        this.recyclerView.setItemAnimator(null);
        // Throws NullPointerException when the fragment was created without arguments.
        this.tabIndex = this.getArguments().getInt("extra_index");
        int availableWidth = AppUtils.getScreenWidth(this.getActivity()) - AppUtils.dpToPx(this.getContext(), 6.0F);
        // Item width is the available width less a 10 dp gap per column, divided among the columns
        // and truncated. With 1080 px, dpToPx giving 18 for 6 dp and 30 for 10 dp, and 3 columns:
        // (1062 - 90) / 3 = 324.
        this.itemWidth = (availableWidth - AppUtils.dpToPx(this.getContext(), 10.0F) * AppSettings.spanCount) / AppSettings.spanCount;
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPx(this.getContext(), 5.0F)));
        this.categoryAdapter = new GalleryAdapter(this.getActivity(), this.itemWidth);
        // Stable ids must be set before the adapter is attached, because RecyclerView rejects the
        // change once the adapter has observers.
        this.categoryAdapter.setHasStableIds(true);
        this.themeAdapter = new ThemeAdapter(this.getActivity(), this.itemWidth);
        this.themeAdapter.setHasStableIds(true);
        // Only the adapter that matches the tab is attached, though refreshData keeps both filled.
        if (this.tabIndex == 0) {
            this.categoryAdapter.bonusEnabled = false;
            List<AllFactory.Category> categories = AllFactory.create().getCategories();
            if (!categories.isEmpty()) {
                this.categoryAdapter.setItems(categories.get(0).getDatas());
            }

            this.recyclerView.setAdapter(this.categoryAdapter);
        } else {
            List<Themes> sorted = this.sortThemes(ThemesFactory.create().getThemes());
            this.themeAdapter.themes.clear();
            this.themeAdapter.themes.addAll(sorted);
            this.themeAdapter.notifyDataSetChanged();
            this.themeAdapter.callback = new ThemeClickListener(this);
            this.recyclerView.setAdapter(this.themeAdapter);
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreateView, so the subscription outlives any single view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onFavoritesChangeEvent(GalleryFavoritesChangeEvent event) {
        this.refreshData();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onPurchaseResponse(PurchaseEntity entity) {
        if (entity != null) {
            // Code 4 carries a PurchaseItem; VIP is granted only for the vip product when the item
            // state is 0 and the purchase state is 1 (purchased), and the grid then redraws. Code
            // 5 grants VIP if it is not granted yet. Other codes and null events are ignored.
            switch (entity.getCode()) {
                case 4:
                    PurchaseItem purchaseItem;
                    Purchase purchase = (purchaseItem = (PurchaseItem) entity.getParams()).getPurchase();
                    // Only the purchase's first product id is checked.
                    String sku = (String) purchase.getSkus().get(0);
                    if (purchaseItem.getState() == 0 && purchase.getPurchaseState() == 1 && sku.equals("vip")) {
                        AppUtils.enableVip(this.getContext());
                        if (this.categoryAdapter != null) {
                            this.categoryAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 5:
                    if (!AppUtils.isVip(this.getContext())) {
                        AppUtils.enableVip(this.getContext());
                    }
                    break;
                default:
            }
        }
    }
}
