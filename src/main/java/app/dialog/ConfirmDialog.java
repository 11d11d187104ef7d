/*
 * Base of the two-choice dialogs. Subclasses pass their message and may replace confirmCallback to
 * change what confirm does. listener is read at tap time, so it can be set after construction. The
 * confirm area goes through TouchScaleListener, while the close icon uses a plain click.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.touch.TouchScaleListener;
import app.ui.callback.GestureCallback;
import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Message with a confirm area and a close icon. Confirm calls listener.onBegin and closes 100 ms
 * later; close calls listener.onCancel.
 */
public class ConfirmDialog extends BaseDialog {
    public final String message;
    public GestureCallback listener;
    public LinearLayout container;
    public ImageView iconView;

    public ConfirmDialog(Activity activity, String message) {
        super(activity);
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj);
        // Back does nothing; only the icon or the confirm area closes the dialog.
        setCancelable(false);
        container = findViewById(R.id.ma);
        iconView = findViewById(R.id.m3);
        ((TextView) findViewById(R.id.ha)).setText(message);
        iconView.setOnClickListener(view -> {
            // onCancel runs before the dialog closes. Without a listener, the icon only closes it.
            if (listener != null) listener.onCancel();
            dismiss();
        });
        // The hook is called here, during onCreate, so a subclass override takes effect when the
        // dialog is first shown.
        new TouchScaleListener().bind(container, confirmCallback());
    }

    /** What a tap on the confirm area runs. */
    TouchScaleListener.TouchCallback confirmCallback() {
        return new TouchScaleListener.TouchCallback() {
            @Override
            public void onRelease() {
                // Null-checked because listener may never be set; the delayed close runs either
                // way.
                if (listener != null) listener.onBegin();
                new Handler().postDelayed(new DismissTask(ConfirmDialog.this), 100L);
            }
        };
    }
}
