/*
 * Builds a Play Billing client from the launcher's application context, stores it and the context
 * on the shared BillingManager singleton, and starts the connection with a BillingSetupListener
 * bound to that manager.
 */
package app.game;

import android.content.Context;

import app.store.billing.BillingManager;
import app.store.billing.BillingSetupListener;

import com.android.billingclient.api.BillingClient;
import com.calvofen.jesus.Launcher;

public class BillingSetupRunnable implements Runnable{
    public final Launcher launcher;
    public BillingSetupRunnable(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public void run() {
        BillingManager billingManager = BillingManager.getInstance();
        Context context = launcher.getApplicationContext();
        BillingClient client = billingManager.billingClient = BillingClient.newBuilder(context)
                .setListener(billingManager.purchasesListener).enablePendingPurchases().build();
        // Both fields are set before startConnection, so they are in place on the manager before
        // any setup callback can run.
        billingManager.context = context;
        client.startConnection(new BillingSetupListener(billingManager));
    }
}
