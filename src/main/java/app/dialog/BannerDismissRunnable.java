/*
 * Dismisses the given banner when run. BannerLinkClickListener posts it 2000 ms after a card tap.
 */
package app.dialog;

public class BannerDismissRunnable implements Runnable {
    public final BannerDialog banner;

    public BannerDismissRunnable(final BannerDialog dialog) {
        this.banner = dialog;
    }

    @Override
    public void run() {
        this.banner.dismiss();
    }
}
