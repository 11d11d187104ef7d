/*
 * Handles taps on the banner card: it schedules the banner's dismissal, then opens the link
 * described by linkData and logs the click.
 */
package app.dialog;

import android.os.Handler;
import android.view.View;

import app.game.util.AppUtils;

public class BannerLinkClickListener implements View.OnClickListener {
    public final BannerDialog banner;

    public BannerLinkClickListener(final BannerDialog dialog) {
        this.banner = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // Posted first, so the banner still closes after two seconds when linkData has too few
            // fields or opening throws.
            new Handler().postDelayed(new BannerDismissRunnable(this.banner), 2000L);

            // split takes a regex, hence the escaped bar. "a|b" gives two fields, while "a|" gives
            // one because trailing empty fields are dropped, so it returns early.
            final String[] fields = this.banner.linkData.split("\\|");
            if (fields.length < 2) {
                return;
            }
            AppUtils.openMoreApp(this.banner.context, this.banner.webView, fields[0], fields[1]);
            AppUtils.logEvent("track_link_click",
                    this.banner.bannerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
