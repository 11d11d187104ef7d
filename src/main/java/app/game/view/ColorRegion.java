/*
 * Holds one painting's progress and draws it as a Drawable. Filling a region goes through fill or
 * replay, which paint it onto the layer bitmap and remove it from regionMap's unfilled lists;
 * reset rebuilds both from an id string. regionMap must already be read when the constructor sizes
 * the layer. reset or repaint must run before regionAt, fill or getPaintedCount, since these look
 * up the per-color lists that regionMap.reset creates. drawPicture composites a white ground, the
 * layer and the unfilled regions on every frame, and recycle frees the layer so drawing does
 * nothing.
 */
package app.game.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.game.util.AppUtils;
import app.game.view.RegionMap.RegionPath;
import app.ui.callback.DragListener;
import app.ui.callback.PlainCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The painting and its live state. Filled regions are drawn once on a layer bitmap through
 * canvas, in picture coordinates; the unfilled ones are drawn at draw time with their outline,
 * the highlight of the selected color and their number (play mode), and the outline overlay in
 * the finished mode. filledIds ("3,7,12,") and the unfilled lists of regionMap are the state
 * every count is derived from.
 */
public class ColorRegion extends Drawable {
    public RegionMap regionMap;
    public String selectedColor = "";
    public String filledIds = "";
    public String completedColors = "";
    public Canvas canvas;
    public Bitmap bitmap;
    public DragListener progressListener;
    public PlainCallback colorCompleteListener;
    public boolean firstPaint;
    public int hintIndex = -1;
    public boolean completedMode;
    public boolean overlayVisible = true;
    public boolean blink;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint layerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ColorRegion(RegionMap regionMap, boolean completedMode) {
        this.regionMap = regionMap;
        this.completedMode = completedMode;
        // Enlarges small pictures so the layer's longer side reaches 1080 pixels, and never
        // shrinks large ones. A 540x720 picture gives scale 1.5 and an 810x1080 layer; a 2000x1500
        // one keeps scale 1.
        float scale = Math.max(1f, 1080f / Math.max(regionMap.width, regionMap.height));
        bitmap = Bitmap.createBitmap(Math.round(regionMap.width * scale), Math.round(regionMap.height * scale),
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // Scaling the layer canvas lets paintRegion draw in picture coordinates whatever the
        // layer's pixel size.
        canvas.scale(scale, scale);
    }

    public static Set<Integer> parseIds(String ids) {
        Set<Integer> result = new HashSet<>();
        if (ids != null) {
            // Splits on commas and skips blank pieces, so "3,7,12," gives {3, 7, 12} and null or
            // "" gives an empty set. A non-numeric piece makes Integer.valueOf throw
            // NumberFormatException.
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    result.add(Integer.valueOf(id.trim()));
                }
            }
        }
        return result;
    }

    /**
     * Takes ids as the filled regions and shows them so.
     */
    public void reset(String ids) {
        filledIds = ids == null ? "" : ids;
        repaint(parseIds(filledIds));
    }

    /**
     * Clears the layer, keeps as unfilled every region not in filled and paints the others.
     */
    public void repaint(Set<Integer> filled) {
        regionMap.reset(filled);
        // The layer is wiped before repainting, so regions filled earlier but absent from filled
        // vanish from it.
        bitmap.eraseColor(Color.TRANSPARENT);
        for (RegionPath region : regionMap.regions) {
            if (filled.contains(region.id)) {
                paintRegion(canvas, region, paint);
            }
        }
        invalidateSelf();
    }

    public int getPaintedCount() {
        int unfilled = 0;
        for (List<RegionPath> list : regionMap.regionsByColor.values()) {
            unfilled += list.size();
        }
        // Each unfilled region sits in exactly one color list, so painted is the total minus the
        // listed ones; e.g. 50 regions with 12 still listed gives 38.
        return regionMap.regions.size() - unfilled;
    }

    /**
     * The top-most unfilled region at a picture point, or null.
     */
    public RegionPath regionAt(float x, float y) {
        // Scans from the end because later regions are drawn over earlier ones. The bounds test
        // rejects cheaply before the polygon test, and the list check skips filled regions.
        for (int i = regionMap.regions.size() - 1; i >= 0; i--) {
            RegionPath region = regionMap.regions.get(i);
            if (region.bounds.contains(x, y) && region.contains(x, y)
                    && regionMap.regionsByColor.get(regionMap.colorOf(region)).contains(region)) {
                return region;
            }
        }
        return null;
    }

    /**
     * Fills one region of the selected color, with the same steps as the bucket.
     */
    public void fill(RegionPath region) {
        String color = regionMap.colorOf(region);
        // The id string grows as "id," so parseIds can read it back. The color used is the
        // region's own, whatever selectedColor holds.
        filledIds = (filledIds == null ? "" : filledIds) + region.id + ",";
        replay(region);
        onRegionFilled(region.number);
        if (progressListener != null) {
            progressListener.onPaintProgress(1);
        }
        // After replay the list holds only what is still unfilled, so empty here means this fill
        // finished the color. It is then recorded as "#rrggbb;" in completedColors, which
        // replayOrder reads.
        if (regionMap.regionsByColor.get(color).isEmpty()) {
            completedColors += color + ";";
            if (colorCompleteListener != null) {
                colorCompleteListener.onColorFinished(color);
            }
        }
        // firstPaint is set outside this class. Clearing it after the hook and event limits them
        // to one fill.
        if (firstPaint) {
            onFirstPaint();
            AppUtils.logEvent("pic_painting_first", ",");
            firstPaint = false;
        }
    }

    /**
     * Steps after a region has left its lists; the counts are derived from the lists, so they need
     * nothing more.
     */
    public void onRegionFilled(int number) {
    }

    public void onFirstPaint() {
    }

    /**
     * The filled regions in replay order: the colors in completion order, then the others in
     * palette order, each color's regions in file order.
     */
    public List<RegionPath> replayOrder() {
        Set<Integer> filled = parseIds(filledIds);
        List<String> colors = new ArrayList<>();
        // Completion order comes first and palette colors follow; the check drops repeats and the
        // empty pieces the joins create. E.g. completedColors "#ff0000;" with palette [#00ff00,
        // #ff0000] gives [#ff0000, #00ff00].
        for (String color : (completedColors + ";" + TextUtils.join(";", regionMap.colors)).split(";")) {
            if (!color.isEmpty() && !colors.contains(color.toLowerCase())) {
                colors.add(color.toLowerCase());
            }
        }
        List<RegionPath> result = new ArrayList<>();
        for (String color : colors) {
            // Each color scans all regions, so unfilled regions and colors with nothing filled add
            // nothing to the result.
            for (RegionPath region : regionMap.regions) {
                if (filled.contains(region.id) && regionMap.colorOf(region).equals(color)) {
                    result.add(region);
                }
            }
        }
        return result;
    }

    /**
     * Replay step: paints one region and takes it out of the unfilled lists, with no listener.
     */
    public void replay(RegionPath region) {
        paintRegion(canvas, region, paint);
        // Removing the region from both maps makes regionAt, getPaintedCount and drawPicture stop
        // treating it as open. regionsByKey is keyed by AppUtils.getRegionKey of the number, as in
        // RegionMap.reset.
        regionMap.regionsByColor.get(regionMap.colorOf(region)).remove(region);
        regionMap.regionsByKey.get(AppUtils.getRegionKey(region.number)).remove(region);
        invalidateSelf();
    }

    private void paintRegion(Canvas target, RegionPath region, Paint brush) {
        // Fills, then strokes the same path 2.5 units wide in the same color, so the paint reaches
        // half the stroke width past the outline.
        brush.setColor(Color.parseColor(regionMap.colorOf(region)));
        brush.setStyle(Paint.Style.FILL);
        target.drawPath(region.path, brush);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeWidth(2.5F);
        target.drawPath(region.path, brush);
    }

    /**
     * How the picture fits centred into bounds: scale, offset x, offset y.
     */
    public float[] fitting(Rect bounds) {
        // Taking the smaller axis ratio keeps the whole picture visible. E.g. bounds 1000x500 at
        // (0,0) with a 400x400 picture give scale 1.25 and offsets 250 and 0.
        float scale = Math.min(bounds.width() / (float) regionMap.width, bounds.height() / (float) regionMap.height);
        return new float[]{scale, bounds.left + (bounds.width() - regionMap.width * scale) / 2,
                bounds.top + (bounds.height() - regionMap.height * scale) / 2};
    }

    private void fit(Canvas c, Rect bounds) {
        float[] fit = fitting(bounds);
        // Translating before scaling keeps the offsets in view pixels, while later drawing uses
        // picture units.
        c.translate(fit[1], fit[2]);
        c.scale(fit[0], fit[0]);
    }

    @Override
    public void draw(Canvas c) {
        drawPicture(c, getBounds());
    }

    public void drawPicture(Canvas c, Rect bounds) {
        // After recycle the bitmap is null, so drawing stops here.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        c.save();
        fit(c, bounds);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        c.drawRect(0, 0, regionMap.width, regionMap.height, paint);
        // The layer goes into a picture-sized rectangle, so its extra resolution is scaled by the
        // fitted canvas, and layerPaint filters it.
        c.drawBitmap(bitmap, null, new RectF(0, 0, regionMap.width, regionMap.height), layerPaint);
        for (Map.Entry<String, List<RegionPath>> entry : regionMap.regionsByColor.entrySet()) {
            // Only unfilled regions are iterated here. The highlight is for the selectedColor list
            // in play mode, compared ignoring case.
            boolean selected = !completedMode && entry.getKey().equalsIgnoreCase(selectedColor);
            for (RegionPath region : entry.getValue()) {
                if (selected) {
                    paint.setStyle(Paint.Style.FILL);
                    // blink switches the highlight between the region's real color and a light
                    // grey.
                    paint.setColor(blink ? Color.parseColor(entry.getKey()) : 0xFFD6D6D6);
                    c.drawPath(region.path, paint);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1.5F);
                paint.setColor(0xFF9E9E9E);
                c.drawPath(region.path, paint);
                if (!completedMode) {
                    // The label is 0.4 of the region's shorter bounds side, clamped to 8..48. A
                    // 30x60 region gets 12, a 200x200 one gets 48 and a 10x10 one gets 8.
                    float size = Math.max(8F, Math.min(48F, Math.min(region.bounds.width(), region.bounds.height()) * 0.4F));
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFF616161);
                    paint.setTextSize(size);
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Adding a third of the size to the baseline lowers the centred text so it
                    // sits roughly around the anchor.
                    c.drawText(String.valueOf(region.number), region.center.x, region.center.y + size / 3, paint);
                }
            }
        }
        if (completedMode && overlayVisible) {
            drawOverlay(c, paint);
        }
        c.restore();
    }

    /**
     * The finished painting, as exported: every region of filledIds in its color, then the overlay
     * when it is shown. Uses its own Paint, so it may run off the main thread.
     */
    public void drawFinished(Canvas c, Rect bounds) {
        Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Works from filledIds instead of the layer bitmap, so the export ignores the layer's
        // resolution and state.
        Set<Integer> filled = parseIds(filledIds);
        c.save();
        fit(c, bounds);
        // drawColor whitens the whole clip, including margins outside the fitted picture.
        c.drawColor(Color.WHITE);
        for (RegionPath region : regionMap.regions) {
            if (filled.contains(region.id)) {
                paintRegion(c, region, brush);
            }
        }
        if (overlayVisible) {
            drawOverlay(c, brush);
        }
        c.restore();
    }

    private void drawOverlay(Canvas c, Paint brush) {
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeWidth(1F);
        brush.setColor(0x66000000);
        // Outlines every region, filled or not, in translucent black.
        for (RegionPath region : regionMap.regions) {
            c.drawPath(region.path, brush);
        }
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return regionMap.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return regionMap.height;
    }

    /**
     * Alpha and color filters are ignored; drawing always uses the class's own paints.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
