package app.gallery;

import android.view.View;

import app.analytics.AnalyticsHub;
import app.gallery2.ThemePreviewDialog;

import com.calvofen.jesus.item.Themes;

public class ThemeClickListener implements View.OnClickListener {

  public final ThemeAdapter.ThemeHolder holder;
  public final Themes theme;

  public ThemeClickListener(ThemeAdapter.ThemeHolder holder, Themes theme) {
    this.holder = holder;
    this.theme = theme;
  }

  @Override
  public void onClick(View v) {
    // The cast assumes the adapter's callback is always a gallery2 ThemeClickListener; any other
    // implementation throws ClassCastException. With no callback set, clicks do nothing.
    ThemeAdapter.ThemeCallback callback = holder.adapter.callback;
    if (callback != null) {
      app.gallery2.ThemeClickListener handler = (app.gallery2.ThemeClickListener) callback;
      AnalyticsHub.instance.logEventWithInfo("theme_click", theme.getId());
      new ThemePreviewDialog(handler.fragment.getActivity(), theme).show();
    }
  }
}
