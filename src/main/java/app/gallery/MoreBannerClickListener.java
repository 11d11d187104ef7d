/*
 * Handles a tap on a promoted-app banner by showing an install-tips dialog for that entry. Only if
 * the user goes ahead does it re-enable ad switching, log the click with the entry's name, and
 * open the app's package or link through the gallery fragment's web view. Cancelling does nothing.
 */
package app.gallery;

import android.coloring.tm.monetize.AdRunEnvironment;
import android.view.View;

import app.analytics.AnalyticsHub;
import app.dialog.AdDialog;
import app.game.util.AppUtils;
import app.gallery2.GalleryFragmentListener;
import app.ui.callback.GestureCallback;

import com.calvofen.jesus.item.MoreData;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class MoreBannerClickListener implements View.OnClickListener {
    public final MoreBannerAdapter.BannerViewHolder holder;
    public final MoreData data;

    public MoreBannerClickListener(MoreBannerAdapter.BannerViewHolder holder, MoreData data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        AdDialog dialog = new AdDialog(holder.adapter.activity, holder.adapter.activity.getString(R.string.str_install_tips), data);
        dialog.callback = new GestureCallback() {
            @Override
            public void onBegin() {
                // With no listener set, confirming does nothing. When one is set, it is cast to a
                // gallery fragment listener to reach the fragment's activity and web view.
                if (holder.adapter.listener != null) {
                    GalleryFragmentListener fragmentListener = (GalleryFragmentListener) holder.adapter.listener;
                    AdRunEnvironment.setAdSwitchEnable(true);
                    AnalyticsHub.instance.logEventWithInfo("more_banner_click", data.getName());
                    AppUtils.openMoreApp(fragmentListener.fragment.getActivity(), fragmentListener.fragment.webView, data.getPackageName(), data.getLink());
                }
            }

            @Override
            public void onCancel() {

            }
        };
        dialog.show();
    }
}
