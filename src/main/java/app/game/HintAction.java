/*
 * Responds to a release on the hint control. After a click sound it either opens the hint reward
 * dialog or zooms the paint view to the next region of the selected color. The hint index is kept
 * on the ColorRegion between presses, so repeated presses step through that color's regions in
 * list order.
 */
package app.game;

import android.content.Context;
import android.graphics.PointF;

import app.game.util.AppUtils;
import app.game.view.ColorRegion;
import app.game.view.RegionMap.RegionPath;
import app.game.view.RegionPoint;
import app.touch.TouchScaleListener;
import app.util.AdsHelper;
import app.game.util.Prefs;

import com.calvofen.jesus.PlayArea;
import com.calvofen.jesus.Views.OilPaintImageView;
import com.calvofen.jesus.orm.ObjectBoxUtils;

import java.util.List;

public class HintAction implements TouchScaleListener.TouchCallback {
    public final PlayArea playArea;
    public HintAction(PlayArea playArea) {
        this.playArea = playArea;
    }

    @Override
    public void onRelease() {
        AdsHelper.instance.playClick();
        Context context = playArea.getApplicationContext();
        // The hint count is only read here; nothing in this method changes it.
        boolean hasHint = ObjectBoxUtils.getUserAssets().getHint() > 0;
        // The reward dialog opens only when the user has no hints and is not VIP. A VIP user's
        // hint goes ahead even with zero hints.
        if(!hasHint && !AppUtils.isVip(playArea.getApplicationContext())){
            playArea.showHintRewardDialog();
        }else{
            ColorRegion colorRegion = playArea.paintView.colorRegion;
            String currentColor = colorRegion.selectedColor;
            boolean hasRegions = false;
            // A null or empty selected color leaves hasRegions false.
            if (currentColor != null && !currentColor.equalsIgnoreCase("")) {
                List<RegionPath> regions = colorRegion.regionMap.regionsByColor.get(colorRegion.selectedColor);
                hasRegions = regions != null && regions.size() != 0;
            }
            // With auto-switch on, which is the default when the preference is unset, this branch
            // runs even without regions. It then zooms only if the current color has regions, so
            // nothing visible happens otherwise.
            if (hasRegions || Prefs.getBoolean(context, "p_auto_switch_color", true)) {
                OilPaintImageView paintView = playArea.paintView;
                HintTouchCallback callback = new HintTouchCallback(playArea);
                List<RegionPath> currentRegions = colorRegion.regionMap.regionsByColor.get(colorRegion.selectedColor);
                if (currentRegions != null && currentRegions.size() > 0) {
                    // cycle through the regions of the current color
                    if (++colorRegion.hintIndex >= currentRegions.size()) {
                        colorRegion.hintIndex = 0;
                    }
                    RegionPath region = currentRegions.get(colorRegion.hintIndex);
                    if (region != null) {
                        RegionPoint center = region.center;
                        // The zoom centres on the region's center point and reports to a
                        // HintTouchCallback for this play area.
                        paintView.zoomToPoint(callback, new PointF(center.x, center.y));
                    }
                }
            }
        }
    }
}
