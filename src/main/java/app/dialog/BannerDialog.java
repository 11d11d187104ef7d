/*
 * Shows a non-cancelable promotional banner whose image is fetched from a URL built from the
 * tracker base and the banner id. onCreate wires the views: tapping the outer layout closes the
 * dialog, and tapping the card hands linkData to BannerLinkClickListener. Two seconds after
 * creation, BannerHideRunnable runs on the card. The three bullet lines are filled from string
 * resources through formatBullet.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.config.loader.ImageRequestListener;
import com.calvofen.config.RequestClient;

import tokyoghoul.anime.coloring.paint.by.number.R;

public class BannerDialog extends BaseDialog {

    /**
     * Expected as two fields joined by '|'. BannerLinkClickListener splits it and does nothing
     * with it when fewer than two fields result.
     */
    public final String linkData;
    public final String bannerId;

    /**
     * Assigned in onCreate before the delayed BannerHideRunnable is posted, so it is set when that
     * runnable reads it.
     */
    public CardView bannerCard;
    public WebView webView;

    public BannerDialog(Context context, String bannerId, String linkData) {
        super(context);
        this.linkData = linkData;
        this.bannerId = bannerId;
    }

    public static void dismissBanner(BannerDialog banner, int resultCode, String extraData) {
        banner.dismiss();
    }

    /**
     * Prefixes a resource string with a dash and a space, e.g. a string "Free" becomes "- Free".
     */
    public final String formatBullet(int stringId) {
        return String.format("- %s", context.getString(stringId));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.be);

        this.setCancelable(false);

        View layout = findViewById(R.id.hd);
        webView = findViewById(R.id.my);

        bannerCard = findViewById(R.id.ba);

        TextView btnColoringNow = findViewById(R.id.f2);
        btnColoringNow.setText(R.string.coloring_now);

        // Handler() binds to the looper of the thread running onCreate, so the runnable runs on
        // that thread 2000 ms later.
        new Handler().postDelayed(new BannerHideRunnable(this), 2000);

        layout.setOnClickListener(new BannerCloseListener(this));
        bannerCard.setOnClickListener(new BannerLinkClickListener(this));

        ImageView bannerImage = findViewById(R.id.hc);

        //Loading image by domain & bannerId
        final String bannerImageUrl = RequestClient.join(new String[]{RequestClient.trackerUrl, bannerId, "banner.png"});
        // Drawable fl is shown both while loading and when the load fails. The listener receives
        // the same URL that is loaded.
        RequestBuilder<Bitmap> query = Glide.with(bannerImage).asBitmap().error(R.drawable.fl).placeholder(R.drawable.fl);
        query.listener(new ImageRequestListener(bannerImageUrl, context));
        query = query.load(bannerImageUrl);
        query.into(bannerImage);

        final TextView line0 = findViewById(R.id.h0);
        final TextView line1 = findViewById(R.id.h1);
        final TextView line2 = findViewById(R.id.h2);

        line0.setText(formatBullet(R.string.more_pics));
        line1.setText(formatBullet(R.string.more_feature));
        line2.setText(formatBullet(R.string.coloring_free));
    }

    @Override
    public void show() {
        super.show();
    }

}
