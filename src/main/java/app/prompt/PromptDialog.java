/*
 * Shows the prompt layout and turns every way of closing into exactly one boolean answer, passed
 * to the adapter.
 */
package app.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Yes/no prompt about personalized ads. Confirm answers true; the close icon, back or a tap
 * outside answers false. Each prompt answers once.
 */
public class PromptDialog extends Dialog {
    public final DialogListenerAdapter adapter;
    public boolean answered = false;

    public PromptDialog(Activity activity, boolean cancelable, DialogListenerAdapter adapter) {
        super(activity, R.style.xp);
        this.adapter = adapter;
        setCancelable(cancelable);
    }

    public final void answer(boolean result) {
        // The answered flag makes later calls do nothing, so the first answer wins.
        if (answered) return;
        answered = true;
        adapter.onResult(result);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every close path goes through dismiss, including cancel from back or a tap outside, so
        // an unanswered prompt answers false here.
        answer(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj);
        ((TextView) findViewById(R.id.ha)).setText(R.string.ad_prompt_tips);
        findViewById(R.id.m3).setOnClickListener(view -> dismiss());
        findViewById(R.id.ma).setOnClickListener(view -> {
            // Answering true before dismiss means the answer(false) inside dismiss is ignored.
            answer(true);
            dismiss();
        });
    }
}
