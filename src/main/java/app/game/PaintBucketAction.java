package app.game;

import android.graphics.Color;
import android.graphics.Paint;

import app.game.view.ColorRegion;
import app.game.view.RegionMap;
import app.game.view.RegionMap.RegionPath;
import app.touch.TouchScaleListener;
import app.game.util.AppUtils;

import com.calvofen.jesus.PlayArea;
import com.calvofen.jesus.orm.ObjectBoxUtils;

import java.util.List;

/**
 * Paint bucket touch action: consumes one bucket unit and
 * fills every region of the selected color. Shows the reward
 * dialog when the player has no buckets left and is not VIP.
 */
public class PaintBucketAction implements TouchScaleListener.TouchCallback {
    public final PlayArea playArea;

    public PaintBucketAction(PlayArea playArea) {
        this.playArea = playArea;
    }

    @Override
    public void onRelease() {
        boolean hasBuckets = false;

        // A bucket is available when the stored count is above zero. VIP players may fill without
        // one.
        if (ObjectBoxUtils.getUserAssets().getBucket() > 0) {
            hasBuckets = true;
        }
        // On this path one bucket is deducted once regions were filled, and only from a stored one,
        // so a VIP player with none keeps zero.
        if (hasBuckets || AppUtils.isVip(this.playArea.getApplicationContext())) {
            ColorRegion region = this.playArea.paintView.colorRegion;
            boolean filled = false;
            fill:
            if (region != null && region.selectedColor != null && !region.selectedColor.equalsIgnoreCase("")) {
                try {
                    List<RegionPath> list = region.regionMap.regionsByColor.get(region.selectedColor);
                    // break fill leaves the labelled block, skipping invalidateSelf and the bucket
                    // charge below.
                    if (list == null || list.size() == 0) {
                        // nothing to fill: skip the redraw as well
                        break fill;
                    }
                    if (region.filledIds == null) {
                        region.filledIds = "";
                    }
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    for (int i = 0; i < list.size(); i++) {
                        // Ids are stored comma-terminated. Adding 7 to "3," gives "3,7,".
                        if (!("," + region.filledIds).contains("," + list.get(i).id + ",")) {
                            region.filledIds = region.filledIds + list.get(i).id + ",";
                        }
                        // Each path is filled, then outlined with a 2.5 px stroke in the same
                        // color.
                        paint.setColor(Color.parseColor(region.selectedColor));
                        paint.setAntiAlias(true);
                        paint.setStyle(Paint.Style.FILL);
                        region.canvas.drawPath(list.get(i).path, paint);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(2.5F);
                        region.canvas.drawPath(list.get(i).path, paint);
                        RegionMap regionMap = region.regionMap;
                        String numberKey = AppUtils.getRegionKey(list.get(i).number);
                        RegionPath path = list.get(i);
                        // The path also leaves its per-number list under the key from
                        // getRegionKey.
                        regionMap.regionsByKey.get(numberKey).remove(path);
                        region.onRegionFilled(path.number);
                    }
                    filled = true;
                    if (region.progressListener != null) {
                        region.progressListener.onPaintProgress(list.size());
                    }
                    // The list is emptied after the loop, so the check below passes whenever a
                    // listener is set.
                    region.regionMap.regionsByColor.get(region.selectedColor).clear();
                    if (region.regionMap.regionsByColor.get(region.selectedColor).size() <= 0 && region.colorCompleteListener != null) {
                        // completedColors is semicolon-terminated, one entry per finished color.
                        region.completedColors += region.selectedColor + ";";
                        region.colorCompleteListener.onColorFinished(region.selectedColor);
                    }
                    if (region.firstPaint) {
                        region.onFirstPaint();
                        AppUtils.logEvent("pic_painting_first", ",");
                        region.firstPaint = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Redraws even after a caught exception, showing whatever was painted.
                region.invalidateSelf();
            }
            if (filled && hasBuckets) {
                ObjectBoxUtils.updateBucket(-1);
            }
            playArea.coinText.setText(AppUtils.getCoinText(playArea.getApplicationContext()));
            return;

        }
        // Reached only with no buckets left and no VIP status.
        playArea.showBucketRewardDialog();
    }
}
