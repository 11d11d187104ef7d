/*
 * Draws a ColorRegion drawable through one Matrix that holds the current zoom and pan. Every touch
 * goes to a scale detector and a gesture detector. Pinches set the scale between 1 and 8 and drags
 * translate; after each change, clampMatrix keeps the picture covering the view. A single tap is
 * mapped back through the inverted matrix into picture coordinates to fill a region. loadData
 * builds the region and reports through the main-looper handler. startAutoPlay and AnimationThread
 * replay and highlight the region, zoomToPoint animates the matrix, exportImage renders on a new
 * thread, and release stops all of these.
 */
package com.calvofen.jesus.Views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.game.view.ColorRegion;
import app.game.view.ColorStore;
import app.game.view.RegionMap;
import app.game.view.RegionMap.RegionPath;
import app.ui.callback.DragListener;
import app.ui.callback.ErrorCallback;
import app.ui.callback.OnFinishListener;
import app.ui.callback.PlainCallback;
import app.ui.callback.PointCallback;
import app.ui.callback.ScrollListener;

import b.a0.GameHelper;

import c.color.main.util.ItemFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;

/**
 * The coloring canvas. It shows a ColorRegion through a matrix that pinch and drag zoom and pan;
 * a tap on an unfilled region of the selected color fills it. loadData reads the region file
 * (loadPainting is the same load for the finished screen); every callback arrives on the main
 * thread.
 */
public class OilPaintImageView extends View {
    /**
     * Null before the first load and after release; every accessor checks for that.
     */
    public ColorRegion colorRegion;
    /**
     * A new AnimationThread interrupts whatever this holds when constructed, but does not store
     * itself here.
     */
    public AnimationThread animationThread;
    public ColorRegion animationSource;
    public long animationStep = 150L;
    public ScrollListener scaleListener;
    private PlainCallback colorFinishedListener;
    private DragListener paintProgressListener;
    private OnFinishListener autoPlayListener;
    /**
     * Holds only scale and translation, since nothing here sets rotation or skew. MSCALE_X alone
     * therefore gives the zoom.
     */
    private final Matrix matrix = new Matrix();
    /**
     * The main-looper handler makes posted results and replay steps run on the UI thread,
     * whichever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Kept so that a new zoom, or release, can cancel the running one.
     */
    private ValueAnimator zoomAnimator;

    public OilPaintImageView(Context context) {
        this(context, null);
    }

    public OilPaintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = values()[Matrix.MSCALE_X];
                // The new total scale is clamped to 1–8 and divided by the current scale to get
                // the step to post. At scale 7.5 with a pinch factor of 1.2, 9 is clamped to 8 and
                // the step is 8 / 7.5 ≈ 1.067.
                float factor = Math.max(1F, Math.min(8F, scale * detector.getScaleFactor())) / scale;
                // Scaling about the focus point keeps the spot under the fingers still.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                clampMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            // Returning true on down is what lets the detector deliver the later tap and scroll
            // events.
            public boolean onDown(MotionEvent e) {
                return true;
            }

            public void onShowPress(MotionEvent e) {
            }

            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are the previous position minus the current one. They are
                // negated so the picture moves with the finger.
                matrix.postTranslate(-dx, -dy);
                clampMatrix();
                return true;
            }

            public void onLongPress(MotionEvent e) {
            }

            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Flings are not handled, so a drag stops where the finger lifts.
                return false;
            }
        });
        // With long press off, a finger held still and then dragged still produces scroll events.
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * Parses the region file, restores the filled regions from filledIds, and swaps in the new
     * region. Any exception during parsing or setup becomes code -1 with its message; success
     * gives code 0 and an empty message. The stream is always closed here. The old region is
     * recycled only after the new one is built, so a failed load keeps the old picture. The result
     * is posted to the main handler, so the callback runs on the main thread.
     */
    public void loadData(InputStream stream, boolean completedMode, String filledIds, String pickColor,
                         final ErrorCallback callback) {
        int code = 0;
        String message = "";
        try {
            ColorRegion region = new ColorRegion(RegionMap.read(stream), completedMode);
            region.reset(filledIds);
            // firstPaint is true only when nothing was filled yet.
            region.firstPaint = region.getPaintedCount() == 0;
            // A null colour is stored as empty, so later comparisons never see null.
            region.selectedColor = pickColor == null ? "" : pickColor;
            region.progressListener = paintProgressListener;
            region.colorCompleteListener = colorFinishedListener;
            // Bounds take the view's current size. Before layout that is 0×0, and onSizeChanged
            // sets the bounds again.
            region.setBounds(0, 0, getWidth(), getHeight());
            // With this view as its callback, the drawable's redraw requests reach the view;
            // verifyDrawable accepts them.
            region.setCallback(this);
            if (colorRegion != null) {
                colorRegion.recycle();
            }
            colorRegion = region;
            animationSource = region;
            if (!completedMode) {
                // colors finished in an earlier session show as filled in the palette
                for (RegionMap.ColorItem item : ColorStore.getInstance().items) {
                    List<RegionPath> left = region.regionMap.regionsByColor.get(item.colorId);
                    // A colour counts as filled only when its list exists and is empty. A colour
                    // missing from the map stays unfilled.
                    item.filled = left != null && left.isEmpty();
                }
            }
        } catch (Exception e) {
            code = -1;
            message = String.valueOf(e.getMessage());
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        final int result = code;
        final String text = message;
        handler.post(new Runnable() {
            public void run() {
                // The redraw is requested on the main thread before the callback hears the result.
                invalidate();
                callback.onError(result, text);
            }
        });
    }

    public void loadPainting(InputStream stream, boolean completedMode, String filledIds, String pickColor,
                             ErrorCallback callback) {
        loadData(stream, completedMode, filledIds, pickColor, callback);
    }

    public String getFilledIds() {
        // Empty before a load and after release.
        return colorRegion == null ? "" : colorRegion.filledIds;
    }

    public void setFilledIds(String filledIds) {
        if (colorRegion != null) {
            // Nothing happens before a load.
            colorRegion.reset(filledIds);
        }
    }

    public String getPickColor() {
        return colorRegion == null ? "" : colorRegion.selectedColor;
    }

    public String getAllSortColor() {
        return colorRegion == null ? "" : colorRegion.completedColors;
    }

    public void setAllSortColors(String colors) {
        if (colorRegion != null) {
            // A null value is stored as empty.
            colorRegion.completedColors = colors == null ? "" : colors;
        }
    }

    public int getAllPathCount() {
        return colorRegion == null ? 0 : colorRegion.regionMap.regions.size();
    }

    public int getPaintedPathCount() {
        return colorRegion == null ? 0 : colorRegion.getPaintedCount();
    }

    public int getColorPercent() {
        int total = getAllPathCount();
        // Integer division rounds down, so 199 painted of 200 gives 99; only a complete picture
        // reads 100. No regions gives 0 instead of dividing by zero.
        return total == 0 ? 0 : getPaintedPathCount() * 100 / total;
    }

    public int getColorsNotPaint() {
        int count = 0;
        if (colorRegion != null) {
            // Counts the colours that still have regions left. Three colours with 0, 2 and 5 left
            // give 2.
            for (List<RegionPath> list : colorRegion.regionMap.regionsByColor.values()) {
                if (!list.isEmpty()) {
                    count++;
                }
            }
        }
        return count;
    }

    public void selectColor(String color) {
        if (colorRegion != null) {
            colorRegion.selectedColor = color == null ? "" : color;
            colorRegion.hintIndex = -1;
            invalidate();
        }
    }

    public void setOverlayVisible(boolean visible) {
        if (colorRegion != null) {
            colorRegion.overlayVisible = visible;
            invalidate();
        }
    }

    public void setImageViewScaleListener(ScrollListener listener) {
        scaleListener = listener;
    }

    public void setColorFinishedListener(PlainCallback listener) {
        colorFinishedListener = listener;
        // The listener is also stored on the view, so a region loaded later gets it too. Setting
        // it before or after a load both work.
        if (colorRegion != null) {
            colorRegion.colorCompleteListener = listener;
        }
    }

    public void setPaintProgressListener(DragListener listener) {
        paintProgressListener = listener;
        if (colorRegion != null) {
            colorRegion.progressListener = listener;
        }
    }

    public void setAutoPlayListener(OnFinishListener listener) {
        autoPlayListener = listener;
    }

    /**
     * Clears the painting and fills its filled regions again, a few every 50 ms, in replay order;
     * then tells the auto-play listener. It plays once.
     */
    public void startAutoPlay(boolean repeat) {
        // The region is captured so that a later load does not switch the replay to another
        // painting.
        final ColorRegion region = colorRegion;
        if (region == null) {
            return;
        }
        final List<RegionPath> order = region.replayOrder();
        // Repainting with an empty set clears every filled region before the replay starts.
        region.repaint(new HashSet<Integer>());
        // The replay takes about 40 batches whatever the size. 1000 regions give 25 per 50 ms
        // tick, about 2 s in all; with fewer than 40 regions, one is filled per tick.
        final int step = Math.max(1, order.size() / 40);
        handler.postDelayed(new Runnable() {
            // The runnable keeps its own position between reposts.
            int next = 0;

            public void run() {
                for (int i = 0; i < step && next < order.size(); i++) {
                    region.replay(order.get(next++));
                }
                if (next < order.size()) {
                    // Each batch posts the next one. release clears the handler, which ends the
                    // replay without telling the listener.
                    handler.postDelayed(this, 50);
                } else if (autoPlayListener != null) {
                    autoPlayListener.onFinish();
                }
            }
        }, 50);
    }

    /**
     * Zooms to at least 3x with the picture point in the middle, then calls back.
     */
    public void zoomToPoint(final PointCallback callback, final PointF point) {
        if (colorRegion == null) {
            return;
        }
        final float[] start = values();
        // This never zooms out: at scale 5 the target stays 5, and at 1.5 it becomes 3.
        final float scale = Math.max(3F, start[Matrix.MSCALE_X]);
        // As used here and in tap, fit[0] is the picture-to-bounds scale, and fit[1] and fit[2]
        // are the x and y offsets. The point is mapped with them, then centred at the target
        // scale.
        float[] fit = colorRegion.fitting(colorRegion.getBounds());
        // The target matrix is built in place so clampMatrix can limit it, and its values are read
        // back. The animation then rewrites the matrix starting from the saved start values.
        matrix.setScale(scale, scale);
        matrix.postTranslate(getWidth() / 2F - scale * (point.x * fit[0] + fit[1]),
                getHeight() / 2F - scale * (point.y * fit[0] + fit[2]));
        clampMatrix();
        final float[] end = values();
        // Listeners are removed before cancel, so the replaced zoom's end callback does not fire.
        if (zoomAnimator != null) {
            zoomAnimator.removeAllListeners();
            zoomAnimator.cancel();
        }
        zoomAnimator = ValueAnimator.ofFloat(0F, 1F);
        zoomAnimator.setDuration(400);
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                // Scale and translation are interpolated linearly between the saved start and the
                // clamped end, with no clamping during the animation.
                float s = start[Matrix.MSCALE_X] + (end[Matrix.MSCALE_X] - start[Matrix.MSCALE_X]) * f;
                matrix.setScale(s, s);
                matrix.postTranslate(start[Matrix.MTRANS_X] + (end[Matrix.MTRANS_X] - start[Matrix.MTRANS_X]) * f,
                        start[Matrix.MTRANS_Y] + (end[Matrix.MTRANS_Y] - start[Matrix.MTRANS_Y]) * f);
                invalidate();
            }
        });
        zoomAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Runs only when the animation ends by itself, because a replaced or released zoom
                // loses its listeners first.
                callback.onPoint(point);
            }
        });
        zoomAnimator.start();
    }

    /**
     * The picture as shown now, drawn into whatever bounds it is given.
     */
    public Drawable getMyDrawable() {
        // The region present at the call is captured, so a later load does not change what this
        // drawable draws.
        final ColorRegion region = colorRegion;
        return new Drawable() {
            public void draw(Canvas canvas) {
                if (region != null) {
                    region.drawPicture(canvas, getBounds());
                }
            }

            public int getIntrinsicWidth() {
                // -1 is the Drawable convention for having no intrinsic size.
                return region == null ? -1 : region.getIntrinsicWidth();
            }

            public int getIntrinsicHeight() {
                return region == null ? -1 : region.getIntrinsicHeight();
            }

            // Alpha and colour filters are ignored, and the drawable reports itself as opaque.
            public void setAlpha(int alpha) {
            }

            public void setColorFilter(ColorFilter colorFilter) {
            }

            public int getOpacity() {
                return PixelFormat.OPAQUE;
            }
        };
    }

    /**
     * Writes the finished painting (1080 px wide, with the watermark when asked) to dstPath off
     * the main thread, copies it to the gallery and reports 10011, or -10011 with the error.
     */
    public void exportImage(final Context context, final Handler target, final String itemId, final String dstPath,
                            final boolean watermark) {
        // With no loaded region, the null dereference on the worker thread is caught and reported
        // as -10011 like any other failure.
        final ColorRegion region = colorRegion;
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The height keeps the aspect ratio using integer maths. An 800×1000 picture
                    // gives 1080 × 1000 / 800 = 1350 px.
                    Bitmap image = Bitmap.createBitmap(1080, 1080 * region.getIntrinsicHeight() / region.getIntrinsicWidth(),
                            Bitmap.Config.ARGB_8888);
                    // drawFinished draws into the export bitmap's own rect, so the current zoom
                    // and pan do not affect the export.
                    region.drawFinished(new Canvas(image), new Rect(0, 0, image.getWidth(), image.getHeight()));
                    if (watermark) {
                        ItemFiles.watermark(context, image);
                    }
                    // Parent folders are created so that the first export of an item succeeds.
                    new File(dstPath).getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(dstPath);
                    image.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    image.recycle();
                    // The copy runs after the stream is closed, so it sees the complete JPEG. If
                    // the copy fails, -10011 is still reported even though dstPath was written.
                    GameHelper.copyToGallery(context, dstPath, itemId);
                    target.sendEmptyMessage(10011);
                } catch (Exception e) {
                    // Message.obtain sets the handler, what and obj in one call. A null message is
                    // sent as the text null.
                    target.sendMessage(Message.obtain(target, -10011, String.valueOf(e.getMessage())));
                }
            }
        }).start();
    }

    /**
     * Stops the replay, the zoom and the blink, frees the painting and drops the listeners. Safe
     * to call more than once.
     */
    public void release() {
        // Drops every pending replay step and load result, so none of them runs after release.
        handler.removeCallbacksAndMessages(null);
        if (zoomAnimator != null) {
            zoomAnimator.removeAllListeners();
            zoomAnimator.cancel();
            zoomAnimator = null;
        }
        if (animationThread != null) {
            // The interrupt wakes the blink thread from sleep, so it resets blink and ends.
            animationThread.interrupt();
            animationThread = null;
        }
        if (colorRegion != null) {
            // The callback is detached before recycling, so the drawable can no longer invalidate
            // this view.
            colorRegion.setCallback(null);
            colorRegion.recycle();
            colorRegion = null;
        }
        animationSource = null;
        scaleListener = null;
        colorFinishedListener = null;
        paintProgressListener = null;
        autoPlayListener = null;
    }

    private void tap(float x, float y) {
        ColorRegion region = colorRegion;
        // Taps do nothing before a load or in completed mode.
        if (region == null || region.completedMode) {
            return;
        }
        Matrix inverse = new Matrix();
        // Inverting the zoom and pan gives the tap point in the region's bounds space.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        float[] fit = region.fitting(region.getBounds());
        // The fitting scale and offsets are then undone to reach picture coordinates. With fit {2,
        // 10, 0}, a point at 110, 40 becomes 50, 20.
        RegionPath path = region.regionAt((point[0] - fit[1]) / fit[0], (point[1] - fit[2]) / fit[0]);
        // Only a region of the selected colour is filled. The comparison ignores case, so hex
        // strings written in different case still match.
        if (path != null && region.regionMap.colorOf(path).equalsIgnoreCase(region.selectedColor)) {
            region.fill(path);
        }
    }

    private float[] values() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /**
     * Keeps the zoomed picture covering the view.
     */
    private void clampMatrix() {
        float[] values = values();
        float scale = values[Matrix.MSCALE_X];
        // Translation is kept between view size × (1 − scale) and 0, so no gap opens at any edge.
        // A 1000 px wide view at scale 2 allows x from −1000 to 0; at scale 1, x is pinned to 0.
        values[Matrix.MTRANS_X] = Math.max(getWidth() * (1 - scale), Math.min(0, values[Matrix.MTRANS_X]));
        values[Matrix.MTRANS_Y] = Math.max(getHeight() * (1 - scale), Math.min(0, values[Matrix.MTRANS_Y]));
        matrix.setValues(values);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true keeps the rest of the gesture coming to
        // this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (colorRegion != null) {
            // Keeps the drawable filling the view after each layout change.
            colorRegion.setBounds(0, 0, w, h);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets the region drawable's invalidate requests redraw this view.
        return who == colorRegion || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colorRegion != null) {
            canvas.save();
            // Zoom and pan are applied to the canvas, and the region draws within its own bounds.
            canvas.concat(matrix);
            colorRegion.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * One blink of the selected color's unfilled regions; a new one stops the one before.
     */
    public class AnimationThread extends Thread {
        /**
         * Blinks the region it was given, even if the view loads another one meanwhile.
         */
        private final ColorRegion region;
        private final long step;

        /**
         * Interrupts the thread held in the outer field, not itself.
         */
        public AnimationThread(ColorRegion region, long step) {
            this.region = region;
            this.step = step;
            if (animationThread != null) {
                animationThread.interrupt();
            }
        }

        @Override
        public void run() {
            if (region == null) {
                return;
            }
            try {
                // Six steps alternate on and off, starting with on: three blinks over 6 × step ms,
                // which is 900 ms at the default 150.
                for (int i = 0; i < 6; i++) {
                    region.blink = i % 2 == 0;
                    // postInvalidate is used because this runs off the main thread.
                    postInvalidate();
                    Thread.sleep(step);
                }
            } catch (InterruptedException ignored) {
            } finally {
                // blink is reset whether the loop completes or is interrupted, so regions are not
                // left highlighted.
                region.blink = false;
                postInvalidate();
            }
        }
    }
}
