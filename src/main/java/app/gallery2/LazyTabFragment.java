/*
 * Base for pager tabs that holds work back until the tab is both visible and has a view. loadData
 * runs once per view lifetime, at the first visible moment, and setVisibleState reports each show
 * and the first hide after it. Visibility can arrive before or after the view, so onViewCreated
 * and setUserVisibleHint both check for it.
 */
package app.gallery2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public class LazyTabFragment extends Fragment {
    public boolean shown;
    public boolean useCachedView;
    public boolean firstShow;
    public View cachedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.firstShow = true;
        this.shown = false;
        this.cachedView = null;
        this.useCachedView = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.firstShow = true;
        this.shown = false;
        this.cachedView = null;
        this.useCachedView = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view built again later is set up as new.
        this.firstShow = true;
        this.shown = false;
        this.cachedView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only the first view of a lifetime is recorded; onDestroyView clears it again.
        if (this.cachedView == null) {
            this.cachedView = view;
            if (this.getUserVisibleHint()) {
                if (this.firstShow) {
                    this.loadData();
                    this.firstShow = false;
                }

                this.setVisibleState(true);
                this.shown = true;
            }
        }

        // useCachedView is set to true on every path shown, so the superclass receives the
        // recorded view.
        super.onViewCreated(this.useCachedView ? this.cachedView : view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before a view exists, only the hint is stored; onViewCreated reads it later.
        if (this.cachedView == null) {
        } else {
            if (this.firstShow && isVisibleToUser) {
                this.loadData();
                this.firstShow = false;
            }

            if (isVisibleToUser) {
                this.setVisibleState(true);
                this.shown = true;
            } else if (this.shown) {
                this.shown = false;
                this.setVisibleState(false);
            }

        }
    }

    public void loadData() {
    }

    public void setVisibleState(boolean visible) {
    }

    public void refresh(int type) {
    }
}
