/*
 * Closes the banner when the clicked view is tapped, by calling BannerDialog.dismissBanner with
 * code 0 and empty data.
 */
package app.dialog;

import android.view.View;

public class BannerCloseListener implements View.OnClickListener {
    public final BannerDialog banner;

    public BannerCloseListener(final BannerDialog dialog) {
        this.banner = dialog;
    }

    @Override
    public void onClick(View v) {
        BannerDialog.dismissBanner(this.banner, 0, "");
    }
}
