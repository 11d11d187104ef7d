/*
 * Uses the shared bj layout, where ha holds the text, m3 is close and ma is confirm.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Asks to watch a video first. Confirm closes the dialog and calls callback.onConfirm; an empty
 * message shows the unlock question.
 */
public class PlayConfirmDialog extends BaseDialog {
    public final String message;
    public Callback callback;

    public PlayConfirmDialog(Activity activity, String message) {
        super(activity);
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj);
        TextView text = findViewById(R.id.ha);
        if (message == null || message.isEmpty()) {
            text.setText(R.string.play_video_tips);
        } else {
            text.setText(message);
        }
        // Close only dismisses; the callback is never told.
        findViewById(R.id.m3).setOnClickListener(view -> dismiss());
        findViewById(R.id.ma).setOnClickListener(view -> {
            // The dialog is closed before onConfirm runs. With a null callback, confirm is a plain
            // close.
            dismiss();
            if (callback != null) callback.onConfirm();
        });
    }
}
