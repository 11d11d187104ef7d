/*
 * Passes the banner's card and 3000 to GameHelper.breathe. BannerDialog posts this two seconds
 * after onCreate.
 */
package app.dialog;

public class BannerHideRunnable implements Runnable {
    public final BannerDialog banner;

    public BannerHideRunnable(final BannerDialog dialog) {
        this.banner = dialog;
    }

    @Override
    public void run() {
        b.a0.GameHelper.breathe(banner.bannerCard, 3000);
    }
}
