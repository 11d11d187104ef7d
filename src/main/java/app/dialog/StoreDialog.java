/*
 * Presents the in-app store and applies purchase results. onCreate registers the dialog on the
 * default EventBus, fills the hint and bucket counters, and hides the starter-pack views once that
 * pack is bought. It then binds prices from the cached ShopCatalog, or queries products so that
 * the later code-2 event binds them. Each buy button launches a billing flow and records
 * pendingSku. Purchase events arrive in onPurchaseResponse, which grants VIP or item counts and
 * refreshes the counters.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.calvofen.jesus.item.PurchaseEntity;
import com.calvofen.jesus.item.PurchaseItem;
import com.calvofen.jesus.orm.ObjectBoxUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.game.util.AppUtils;
import app.game.util.Prefs;
import app.store.billing.BillingManager;
import app.store.billing.ShopCatalog;
import app.touch.TouchScaleListener;
import tokyoghoul.anime.coloring.paint.by.number.R;

/*Store dialog for purchase items*/
public class StoreDialog extends BaseDialog {

    public TextView vipButton;
    public TextView starterPackButton;
    public TextView smallPackButton;
    public TextView largePackButton;

    public TextView hintText;
    public TextView bucketText;

    public ImageView closeButton;

    /**
     * Looked up from the catalog before bindProducts runs, which uses it for the VIP button.
     */
    public ProductDetails vipProduct;

    /**
     * Product id of the last purchase launched from this dialog, empty when there is none. The
     * code-5 branch uses it to decide what to grant.
     */
    public String pendingSku = "";
    public final Activity activity;


    public StoreDialog(Activity context) {
        super(context);
        this.activity = context;
        // Set in the constructor so the back key and outside taps do not close the store; the
        // close button or a grant must dismiss it.
        setContentView(R.layout.bo);
        setCancelable(false);
    }

    /*Bind products to buttons*/
    public final void bindProducts() {
        {
            // The VIP button shows no price; it launches the purchase for vipProduct as looked up
            // beforehand.
            b.a0.GameHelper.breathe(vipButton, 2500);
            vipButton.setOnClickListener(v -> {
                BillingManager.getInstance().launchPurchase(activity, vipProduct);
                pendingSku = "vip";
            });
        }

        {
            // The starter, small and large ids must each be in the catalog with a one-time offer,
            // because the lookups and price reads are used without checks.
            final ProductDetails starterPack = ShopCatalog.getInstance().findProductDetails("starters_pack");
            starterPackButton.setText(starterPack.getOneTimePurchaseOfferDetails().getFormattedPrice());
            starterPackButton.setOnClickListener(v -> {
                BillingManager.getInstance().launchPurchase(activity, starterPack);
                pendingSku = "starters_pack";
            });
        }

        {
            final ProductDetails smallPack = ShopCatalog.getInstance().findProductDetails("items_small_pack");
            smallPackButton.setText(smallPack.getOneTimePurchaseOfferDetails().getFormattedPrice());
            smallPackButton.setOnClickListener(v -> {
                BillingManager.getInstance().launchPurchase(activity, smallPack);
                pendingSku = "items_small_pack";
            });
        }

        {
            final ProductDetails largePack = ShopCatalog.getInstance().findProductDetails("items_large_pack");
            largePackButton.setText(largePack.getOneTimePurchaseOfferDetails().getFormattedPrice());
            largePackButton.setOnClickListener(v -> {
                BillingManager.getInstance().launchPurchase(activity, largePack);
                pendingSku = "items_large_pack";
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Registered here and unregistered in dismiss, so onPurchaseResponse only receives events
        // while the store is open.
        EventBus.getDefault().register(this);

        try {
            vipButton = findViewById(R.id.a17);
            starterPackButton = findViewById(R.id.a1_);
            smallPackButton = findViewById(R.id.a18);
            largePackButton = findViewById(R.id.a19);

            bucketText = findViewById(R.id.a1b);
            hintText = findViewById(R.id.a1a);

            hintText.setText(b.a0.GameHelper.hintText(getContext()));
            bucketText.setText(b.a0.GameHelper.bucketText(getContext()));


            closeButton = findViewById(R.id.m3);
            closeButton.setOnClickListener(new StoreCloseListener(this));
            // The "k:snc:pre" flag is set once the starter pack is bought through code 4 or code
            // 5. While it is true, the yz and yy views stay hidden.
            final boolean isStarterPackPurchased = Prefs.getBoolean(getContext(), "k:snc:pre", false);
            if (isStarterPackPurchased) {
                findViewById(R.id.yz).setVisibility(View.GONE);
                findViewById(R.id.yy).setVisibility(View.GONE);
            } else {
                findViewById(R.id.yz).setVisibility(View.VISIBLE);
                findViewById(R.id.yy).setVisibility(View.VISIBLE);
            }

            // The counters double as buttons: releasing one runs the matching reward callback.
            new TouchScaleListener().bind(findViewById(R.id.a1a), false, new HintRewardCallback(this));
            new TouchScaleListener().bind(findViewById(R.id.a1b), false, new BucketRewardCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no cached product details, the query result comes back as a code-2 event that binds
        // the buttons; otherwise binding happens now.
        if (ShopCatalog.getInstance().productDetails == null || ShopCatalog.getInstance().productDetails.size() == 0) {
            BillingManager.getInstance().queryProducts(ShopCatalog.getProductIds());
        } else {
            vipProduct = ShopCatalog.getInstance().findProductDetails("vip");
            bindProducts();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseResponse(final PurchaseEntity entity) {
        // Null events are ignored and leave pendingSku unchanged.
        if (entity == null) {
            return;
        }
        b.a0.GameHelper.log("StoreDialog onPurchaseResponse:" + entity.getCode());
        // Code 1 shows the connection-failure toast, 4 handles a purchase update, 2 receives the
        // product list, and 5 grants by pendingSku. Other codes only clear pendingSku.
        switch (entity.getCode()) {
            case 1:
                Toast.makeText(activity, R.string.gp_connection_fail, Toast.LENGTH_LONG).show();
                break;
            case 4: {
                final PurchaseItem info = (PurchaseItem) entity.getParams();
                final Purchase purchase = info.getPurchase();
                // Only the first SKU of the purchase is considered.
                final String sku = purchase.getSkus().get(0);

                // Granted only when the item state is 0 and the purchase is PURCHASED; any other
                // state falls through with no toast or grant.
                if (info.getState() == 0 && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Toast.makeText(activity, R.string.buy_success, Toast.LENGTH_LONG).show();
                    if (sku.equals("vip")) {
                        b.a0.GameHelper.enableVip(getContext());
                        // A VIP purchase closes the store at once and skips the counter refresh.
                        dismiss();

                    } else {
                        //Other items
                        if (sku.equals("starters_pack")) {
                            Prefs.putBoolean(getContext(), "k:snc:pre", true);
                            findViewById(R.id.yz).setVisibility(View.GONE);
                            findViewById(R.id.yy).setVisibility(View.GONE);

                            // The starter pack passes 20 to updateBucket and 50 to updateHint. The
                            // small pack passes 10 and 30, and the large pack 50 and 150.
                            ObjectBoxUtils.updateBucket(20);
                            ObjectBoxUtils.updateHint(50);
                        }

                        if (sku.equals("items_small_pack")) {
                            ObjectBoxUtils.updateBucket(10);
                            ObjectBoxUtils.updateHint(30);
                        }

                        if (sku.equals("items_large_pack")) {
                            ObjectBoxUtils.updateBucket(50);
                            ObjectBoxUtils.updateHint(150);
                        }

                        // Refreshes both counters after any non-VIP purchase so the new totals
                        // show.
                        hintText.setText(b.a0.GameHelper.hintText(getContext()));
                        bucketText.setText(b.a0.GameHelper.bucketText(getContext()));
                    }
                }
            }
            break;
            case 2: {
                // The event params are cast to the product list and cached in ShopCatalog, so
                // later store openings bind without a query.
                ShopCatalog.getInstance().productDetails = (List<ProductDetails>) entity.getParams();
                vipProduct = ShopCatalog.getInstance().findProductDetails("vip");
                bindProducts();
            }
            break;

            case 5: {
                // VIP is granted here only if it is not already active, and the event is logged as
                // pay_restore.
                if (pendingSku.equals("vip")) {
                    if (!b.a0.GameHelper.isVip(getContext())) {
                        b.a0.GameHelper.enableVip(getContext());
                        AppUtils.logEvent("pay_restore");
                        dismiss();
                    }
                }

                // Applies the same flag, view hiding and 20/50 grant as a code-4 starter-pack
                // purchase.
                if (pendingSku.equals("starters_pack")) {
                    Prefs.putBoolean(getContext(), "k:snc:pre", true);
                    findViewById(R.id.yz).setVisibility(View.GONE);
                    findViewById(R.id.yy).setVisibility(View.GONE);

                    ObjectBoxUtils.updateBucket(20);
                    ObjectBoxUtils.updateHint(50);
                }
            }
            break;
        }

        // Clearing after every handled event keeps a later code-5 event from reusing an old
        // product id.
        pendingSku = "";
    }
}
