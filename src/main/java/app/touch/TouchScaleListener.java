/*
 * Press feedback for a view: it shrinks to 80% on touch down, springs back on release or cancel,
 * and reports a release to the bound callback. bind must run first, because onTouch uses the
 * stored view and callback.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

public class TouchScaleListener implements View.OnTouchListener {
    public View view;
    public TouchScaleListener.TouchCallback callback;

    public void bind(View view, TouchScaleListener.TouchCallback callback) {
        this.view = view;
        this.callback = callback;
        this.view.setOnTouchListener(this);
    }

    public void bind(View view, boolean enabled, TouchScaleListener.TouchCallback callback) {
        this.view = view;
        this.callback = callback;
        this.view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View touched, MotionEvent event) {
        // A release fires onRelease even when the finger lifts outside the view, since its
        // position is never checked.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.view.animate().scaleX(0.8F).scaleY(0.8F).setDuration(60L).start();
                break;
            case MotionEvent.ACTION_UP:
                this.view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(60L).start();
                this.callback.onRelease();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only restores the size.
                this.view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(60L).start();
        }

        // Returning true consumes the whole gesture, which keeps later events coming here and
        // stops the view's own click handling.
        return true;
    }

    public interface TouchCallback {
        void onRelease();
    }
}
