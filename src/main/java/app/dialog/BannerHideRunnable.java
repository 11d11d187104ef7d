package app.dialog;

public class BannerHideRunnable implements Runnable {
    public final BannerDialog banner;

    public BannerHideRunnable(final BannerDialog dialog) {
        this.banner = dialog;
    }

    @Override
    public void run() {
        b.a0.s.G0(banner.bannerCard, 3000);
    }
}
