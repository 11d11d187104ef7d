/*
 * Base for dialogs that use the xp style and keep the creating Context in a public field for
 * subclasses. It also declares a confirm callback and a result callback that takes an int code and
 * a message.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import tokyoghoul.anime.coloring.paint.by.number.R;

public abstract class BaseDialog extends Dialog {
    public final Context context;

    public BaseDialog(Context context) {
        super(context, R.style.xp);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface Callback {
        void onConfirm();
    }

    public interface ResultCallback {
        void onResult(int code, String message);
    }
}
