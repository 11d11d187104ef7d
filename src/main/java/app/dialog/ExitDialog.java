package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.touch.TouchScaleListener;
import app.ui.callback.GestureCallback;
import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Asks whether to leave the painting. Confirm runs listener.onBegin through ExitDialogCallback;
 * the close icon runs listener.onCancel. Back does not close it.
 */
public class ExitDialog extends BaseDialog {
    public GestureCallback listener;
    public LinearLayout container;
    public ImageView iconView;

    public ExitDialog(Activity activity, String itemId) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj);
        setCancelable(false);
        container = findViewById(R.id.ma);
        iconView = findViewById(R.id.m3);
        ((TextView) findViewById(R.id.ha)).setText(R.string.exit_tips);
        iconView.setOnClickListener(view -> {
            if (listener != null) listener.onCancel();
            dismiss();
        });
        new TouchScaleListener().bind(container, new ExitDialogCallback(this));
    }
}
