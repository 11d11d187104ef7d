/*
 * Handles a click on the gallery banner: builds a banner item, logs the click, then branches on
 * the item type to open a dialog, start PlayArea, view a URL, or show the share, prompt or store
 * dialog. The item is given type 5 just before the switch, so as long as BannerItem returns what
 * was set, the share dialog is the branch that runs.
 */
package app.gallery2;

import android.coloring.tm.monetize.AdRunEnvironment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ads.AppSettings;
import app.game.util.AppUtils;
import app.prompt.DialogListenerAdapter;
import app.prompt.PromptDialog;
import app.dialog.BannerDialog;
import app.dialog.ShareDialog;
import app.dialog.StoreDialog;

import com.calvofen.jesus.PlayArea;
import com.calvofen.jesus.item.BannerFactory;

import java.util.Objects;

public class BannerClickListener implements View.OnClickListener {
    public final GalleryFragment fragment;

    public BannerClickListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BannerFactory.BannerItem item = new BannerFactory.BannerItem();
        item.setBanner("");
        // The type fixed here decides which case of the switch below runs.
        item.setType(5);
        // Throws NullPointerException at once if the listener was built without a fragment,
        // instead of failing later inside a branch.
        Objects.requireNonNull(this.fragment);
        this.fragment.getContext();
        AppUtils.logEvent("banner_click", "1:" + item.getBanner());
        FragmentActivity activity;
        Intent intent;
        switch (item.getType()) {
            case 1:
                String itemId = item.getItemId();
                if (itemId != null) {
                    itemId.equalsIgnoreCase("");
                }
                return;
            case 2:
                BannerDialog bannerDialog = new BannerDialog(this.fragment.getContext(), item.getItemId(), item.getUrl());
                bannerDialog.show();
                return;
            case 3:
                this.fragment.requireContext();
                AppUtils.logEvent("pic_click", item.getItemId());
                // Ad switching is turned off before PlayArea starts; the item id travels in the
                // itemId extra.
                AdRunEnvironment.setAdSwitchEnable(false);
                intent = new Intent(this.fragment.getContext(), PlayArea.class);
                intent.putExtra("itemId", item.getItemId());
                this.fragment.requireContext().startActivity(intent);
                return;
            case 4:
                Context context = this.fragment.getContext();
                String url = item.getUrl();
                // Without a context nothing opens, and a URL that no installed app can view
                // throws; that exception is only printed.
                if (context != null) {
                    try {
                        Intent viewIntent = new Intent();
                        viewIntent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        viewIntent.setData(uri);
                        context.startActivity(viewIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            case 5:
                ShareDialog shareDialog = new ShareDialog(this.fragment.getActivity());
                shareDialog.show();
                return;
            case 6:
                activity = this.fragment.getActivity();
                DialogCloseListener closeListener = new DialogCloseListener(this.fragment);
                // Marks a dialog as showing in the shared settings before the prompt appears.
                AppSettings.dialogShowing = true;
                new PromptDialog(activity, true, new DialogListenerAdapter(closeListener, activity)).show();
                return;
            case 7:
                StoreDialog storeDialog = new StoreDialog(this.fragment.getActivity());
                storeDialog.show();
                return;
            default:
                return;
        }
    }
}
