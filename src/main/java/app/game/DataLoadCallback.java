/*
 * Handles the outcome of loading a painting's data into the play area, and only while the activity
 * is alive and has a paint view. Code -1 retries the load and -2 closes the activity. Any other
 * code sets up the screen: sort and selected colors, tablet margins, the progress bar and cover, a
 * ProgressRewardListener and the palette selection. It then posts messages 5001, 5005, 6003 and,
 * for non-VIP users, 6004.
 */
package app.game;

import app.ads.AppSettings;
import app.gallery.PaletteAdapter;
import app.game.view.RegionMap.ColorItem;
import app.ui.callback.ErrorCallback;
import app.game.util.AppUtils;

import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvofen.jesus.PlayArea;

import tokyoghoul.anime.coloring.paint.by.number.R;

public final class DataLoadCallback implements ErrorCallback {
    public final PlayArea playArea;
    public final boolean preferCache;
    public final String sortColors;

    public DataLoadCallback(PlayArea playArea, boolean preferCache, String sortColors) {
        this.playArea = playArea;
        this.preferCache = preferCache;
        this.sortColors = sortColors;
    }

    @Override
    public final void onError(int code, String message) {
        // Callbacks that arrive after the activity is destroyed, or before its paint view exists,
        // do nothing.
        if (!playArea.destroyed && playArea.paintView != null) {
            if (code == -1) {
                AppUtils.logEvent("unexpected", "setInputStream retry:" + playArea.retryCount);
                // The retry keeps the original preferCache flag.
                playArea.loadPaintData(preferCache);
            } else if (code == -2) {
                // Code -2 closes the activity without touching any view.
                playArea.closeActivity();
            } else {
                // Every code other than -1 and -2 reaches this setup; message 5001 carries arg1
                // 100.
                Message msg = Message.obtain();
                msg.what = 5001;
                msg.arg1 = 100;
                playArea.messageHandler.sendMessage(msg);
                playArea.hasExitRequest = true;
                AppUtils.deleteFile(playArea.itemDirectory, "data.zip");
                playArea.paletteAdapter.notifyDataSetChanged();
                playArea.paintView.setAllSortColors(sortColors);
                playArea.paintView.selectColor(playArea.selectedColor);
                // On tablet layouts the progress layout and cover view are raised 160 dp and 170
                // dp from the bottom. Both casts require FrameLayout parents.
                if (AppSettings.tabletLayout) {
                    RelativeLayout progressLayout = playArea.findViewById(R.id.ud);
                    ImageView coverView = playArea.findViewById(R.id.vq);
                    ((FrameLayout.LayoutParams) progressLayout.getLayoutParams()).setMargins(0, 0, 0, AppUtils.dpToPx(playArea, 160.0F));
                    ((FrameLayout.LayoutParams) coverView.getLayoutParams()).setMargins(0, 0, 0, AppUtils.dpToPx(playArea, 170.0F));
                }
                // The progress bar is looked up here, before it is filled below and before
                // ProgressRewardListener advances it.
                playArea.progressBar = playArea.findViewById(R.id.uc);
                int pathCount = playArea.paintView.getAllPathCount();
                // loaded is true only for 250 or more paths and no VIP. It gates the cover and
                // the half-way reward in ProgressRewardListener.
                playArea.loaded = pathCount >= 250 && !AppUtils.isVip(playArea);
                playArea.progressBar.setVisibility(View.VISIBLE);
                int paintedPathCount = playArea.paintView.getPaintedPathCount();
                // With 300 paths, 120 painted gives 0.4, so the cover shows when loaded is true;
                // 150 painted gives 0.5, so it stays hidden.
                double progressRatio = paintedPathCount * 1.0d / pathCount;
                if (!(progressRatio >= 0.5) && playArea.loaded) {
                    playArea.coverView.setVisibility(View.VISIBLE);
                } else {
                    playArea.coverView.setVisibility(View.INVISIBLE);
                }
                playArea.progressBar.setMax(pathCount);
                playArea.progressBar.setProgress(paintedPathCount);
                // The listener gets the same total path count, so it computes the same ratio as
                // painting goes on.
                playArea.paintView.setPaintProgressListener(new ProgressRewardListener(playArea, pathCount));

                PaletteAdapter paletteAdapter = playArea.paletteAdapter;
                String selectedColor = playArea.selectedColor;
                // Only the first item whose id matches the selected color, ignoring case, is
                // marked. If nothing matches, no item changes.
                for (int j = 0; j < paletteAdapter.items.size(); j++) {
                    final ColorItem item = paletteAdapter.items.get(j);
                    if (item.colorId.equalsIgnoreCase(selectedColor)) {
                        paletteAdapter.items.get(j).selected = true;
                        paletteAdapter.items.get(j).pending = false;
                        break;
                    }
                }
                paletteAdapter.notifyDataSetChanged();
                // 5005 is sent at once and 6003 after 200 ms, and for non-VIP users 6004 follows
                // at 300 ms, so they arrive in that order.
                playArea.messageHandler.sendEmptyMessage(5005);
                playArea.messageHandler.sendEmptyMessageDelayed(6003, 200L);
                // Message 6004 is sent only when the user is not VIP.
                if (!AppUtils.isVip(playArea.getApplicationContext())) {
                    playArea.messageHandler.sendEmptyMessageDelayed(6004, 300L);
                }
            }
        }
    }
}
