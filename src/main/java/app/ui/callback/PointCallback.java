/*
 * Receives a single point as a PointF.
 */
package app.ui.callback;

import android.graphics.PointF;

public interface PointCallback {
    void onPoint(PointF point);
}
