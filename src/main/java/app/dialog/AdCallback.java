/*
 * A modal progress dialog that can also drive one rewarded-ad load through APIMediation. The
 * constructor makes it uncancelable. loadReward then allows back, shows the dialog and starts the
 * load. Whichever of load, error or cancel comes first closes it and reports through
 * AdLoadCallback, and isShowing acts as the shared flag that silences later outcomes.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.coloring.tm.monetize.APIMediation;
import android.coloring.tm.monetize.MediationCaller;
import android.content.DialogInterface;
import android.widget.TextView;

import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Loading dialog, shown while a picture is saved or an ad loads. loadReward shows it until a
 * rewarded video for the placement has loaded or failed; backing out of it cancels.
 */
public class AdCallback extends Dialog {
    public final Activity activity;

    public AdCallback(Activity activity) {
        super(activity, R.style.ah);
        this.activity = activity;
        setContentView(R.layout.bd);
        ((TextView) findViewById(R.id.mu)).setText(R.string.loading_and_wait);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Only the first outcome is reported: once the dialog is closed, a late load is ignored.
     */
    public void loadReward(String placement, final AdLoadCallback callback) {
        // Back becomes the way out of a slow load. Cancelling closes the dialog, so later
        // mediation callbacks find it hidden.
        setCancelable(true);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
        // Shown before the load starts, so even a reply that arrives at once finds isShowing true.
        show();
        APIMediation.getIns().loadReward(placement, 0, activity, new MediationCaller() {
            @Override
            public void onAdLoaded(String placementId) {
                super.onAdLoaded(placementId);
                if (isShowing()) {
                    dismiss();
                    callback.onLoaded();
                }
            }

            @Override
            public void onAdError(int code, String message) {
                super.onAdError(code, message);
                if (isShowing()) {
                    dismiss();
                    callback.onLoadFailed();
                }
            }
        });
    }

    /**
     * Each loadReward call reports at most one of these. dismiss after a load or error does not
     * run the cancel listener, and neither mediation callback reports once back has closed the
     * dialog.
     */
    public interface AdLoadCallback {
        void onLoadFailed();

        void onLoaded();

        void onCancel();
    }
}
