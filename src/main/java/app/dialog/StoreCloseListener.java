/*
 * Close-button handler for the store. The dismissal also unregisters the store from EventBus.
 */
package app.dialog;

import android.view.View;

public class StoreCloseListener implements View.OnClickListener {
    public final StoreDialog storeDialog;

    public StoreCloseListener(StoreDialog storeDialog) {
        this.storeDialog = storeDialog;
    }

    @Override
    public void onClick(View v) {
        storeDialog.dismiss();
    }
}
