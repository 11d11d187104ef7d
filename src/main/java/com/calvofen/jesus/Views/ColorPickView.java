/*
 * A custom view drawn entirely in onDraw from two fields. Each setter stores its value and
 * invalidates, so the next frame shows the change.
 */
package com.calvofen.jesus.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A palette swatch: a disc in the brush color, with a ring around it while selected.
 */
public class ColorPickView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int brushColor;
    private boolean selected;

    public ColorPickView(Context context) {
        this(context, null);
    }

    public ColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrushColor(int color) {
        brushColor = color;
        invalidate();
    }

    public void showSelected() {
        selected = true;
        invalidate();
    }

    public void hideSelected() {
        selected = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes follow the smaller side. In a 96 px view the radius is 48 and the ring 6. The ring
        // stroke is centred at 45 and spans 42 to 48. Unselected, the disc has radius 45.
        // Selected, it shrinks to 36, leaving a 6 px gap inside the ring.
        float radius = Math.min(getWidth(), getHeight()) / 2F;
        float ring = radius / 8F;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(brushColor);
        canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, selected ? radius - 2 * ring : radius - ring / 2, paint);
        if (selected) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ring);
            // The ring is always the same dark grey, whatever the brush colour.
            paint.setColor(0xFF424242);
            canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, radius - ring / 2, paint);
        }
    }
}
