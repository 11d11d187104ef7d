/*
 * Builds a grid RecyclerView for one my-art list and keeps it in step with the ObjectBox store.
 * onCreateView creates the adapter, with an item size derived from the screen width and
 * AppSettings.spanCount. refresh then replaces the adapter's arts list according to index and
 * redraws it. The fragment stays registered on EventBus from its first view until onDestroy, so
 * like changes reload the list even while another page is shown.
 */
package app.gallery2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSettings;
import app.gallery.GridSpacingDecoration;
import app.gallery.MyArtAdapter;
import app.game.util.AppUtils;

import com.calvofen.jesus.item.MineTabFavoritesChangeEvent;
import com.calvofen.jesus.orm.ObjectBoxUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One page of the my-art tab: "index" 0 lists the paintings in progress, 1 the completed ones,
 * 2 the favorites. The list is read again when the page is shown, resumed or a like changes.
 */
public class PageFragment extends LazyTabFragment {
    public int index;
    public MyArtAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle. A missing "index" reads as 0,
        // which is the in-progress list.
        this.index = this.getArguments().getInt("index");
        // Guarded because onCreateView can run again for the same fragment, and EventBus rejects a
        // second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        RecyclerView recyclerView = new RecyclerView(this.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), AppSettings.spanCount));
        int availableWidth = AppUtils.getScreenWidth(this.getActivity()) - AppUtils.dpToPx(this.getContext(), 6.0F);
        // Subtracts 6 dp from the screen width, then 10 dp per column to cover the 5 dp decoration
        // on both sides of each cell, and divides by the column count. If dpToPx gives 18 px for 6
        // dp and 30 px for 10 dp, a 1080 px screen with 2 columns gives (1080 - 18 - 60) / 2 = 501
        // px.
        int itemSize = (availableWidth - AppUtils.dpToPx(this.getContext(), 10.0F) * AppSettings.spanCount) / AppSettings.spanCount;
        recyclerView.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPx(this.getContext(), 5.0F)));
        // The last argument is true only for the in-progress page.
        this.adapter = new MyArtAdapter(this.getActivity(), itemSize, this.index == 0);
        recyclerView.setAdapter(this.adapter);
        return recyclerView;
    }

    @Override
    public void refresh(int type) {
        // Does nothing until onCreateView has made the adapter.
        if (this.adapter == null) {
            return;
        }
        if (this.index == 0) {
            this.adapter.arts = ObjectBoxUtils.getInProgressList();
        } else if (this.index == 1) {
            this.adapter.arts = ObjectBoxUtils.getCompletedList();
        } else {
            this.adapter.arts = ObjectBoxUtils.getFavoriteList();
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refresh(3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only here, not when the view goes, which matches the register guard in
        // onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoritesChangeEvent(MineTabFavoritesChangeEvent event) {
        this.refresh(3);
    }
}
