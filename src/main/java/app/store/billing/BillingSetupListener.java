/*
 * Receives the billing connection callbacks but ignores both setup-finished and disconnect, and
 * the constructor keeps no reference to the manager.
 */
package app.store.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public class BillingSetupListener implements BillingClientStateListener {

 public BillingSetupListener(BillingManager manager) {
 }

 @Override
 public void onBillingSetupFinished(BillingResult result) {

 }

 @Override
 public void onBillingServiceDisconnected() {

 }

}
