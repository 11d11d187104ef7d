/*
 * Non-cancelable dialog that shows the given text in view ha. onCreate inflates layout bj, wires
 * view m3 to close the dialog through DialogDismissClickListener, and binds the container to a
 * TouchScaleListener with an ExitPromptCallback. dismiss closes the dialog first and then clears
 * the container and callback references.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.touch.TouchScaleListener;
import app.ui.callback.GestureCallback;
import tokyoghoul.anime.coloring.paint.by.number.R;

public class TextDialog extends Dialog {
    public final String text;
    public GestureCallback callback;
    public LinearLayout container;
    public ImageView iconView;

    public TextDialog(Context context, String text)
    {
        super(context, R.style.xp);
        this.text = text;
    }



    @Override
    public void dismiss()
    {
        super.dismiss();
        // Unlike AdDialog, these fields are cleared after super.dismiss, so they stay set while
        // the dismissal runs.
        this.container = null;
        this.callback = null;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        this.setContentView(R.layout.bj);
        this.setCancelable(false);

        // An exception here is only printed; the touch binding after the block still runs with
        // whatever container was found.
        try {
            this.container = this.findViewById(R.id.ma);
            this.iconView = this.findViewById(R.id.m3);
            ((TextView)this.findViewById(R.id.ha)).setText(this.text);
            this.iconView.setOnClickListener(new DialogDismissClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        (new TouchScaleListener()).bind(this.container, new ExitPromptCallback(this));
    }
}
