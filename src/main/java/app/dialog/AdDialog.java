/*
 * Shows a non-cancelable dialog for a MoreData item. onCreate inflates layout b_, puts the item's
 * name in text view t2, and loads a logo URL built from that name into the icon view through
 * Glide, with drawable fl as placeholder and error image and corners rounded by
 * AppSettings.cornerRadius. The container is bound to a TouchScaleListener with an
 * AdDialogTouchCallback, and a click on view m3 closes the dialog through DismissClickListener.
 * dismiss clears the container and callback references before closing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.calvofen.config.RequestClient;
import com.calvofen.jesus.item.MoreData;

import app.ads.AppSettings;
import app.touch.TouchScaleListener;
import app.ui.callback.GestureCallback;
import tokyoghoul.anime.coloring.paint.by.number.R;

public class AdDialog extends Dialog {
    public GestureCallback callback;
    public LinearLayout container;
    public ImageView iconView;
    public MoreData item;

    public AdDialog(Context context, String landscape, MoreData item)
    {
        super(context, R.style.xp);
        this.item = item;
    }

    @Override
    public void dismiss() {
        // Both fields are cleared before super.dismiss, which releases this dialog's hold on the
        // container view and the gesture callback.
        container = null;
        callback = null;
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.b_);
        setCancelable(false);

        try {
            container = this.findViewById(R.id.ma);
            iconView = this.findViewById(R.id.m3);
            ((TextView)this.findViewById(R.id.t2)).setText(item.getName());
            String url = RequestClient.logoUrl(this.item.getName());
            RequestBuilder<Drawable> dialogRequest = Glide.with(findViewById(R.id.icon)).load(url);
            // The listener returns false from both callbacks, so Glide still sets the loaded
            // image, or the error drawable, on the target itself.
            dialogRequest.listener(new ImageLoadListener(this));
            dialogRequest.placeholder(R.drawable.fl).error(R.drawable.fl).transform(new RoundedCorners(AppSettings.cornerRadius)).into((ImageView) findViewById(R.id.icon));
        } catch (Exception e) {
            e.printStackTrace();
        }

        new TouchScaleListener().bind(container, new AdDialogTouchCallback(this));
        iconView.setOnClickListener(new DismissClickListener(this));
    }
}
