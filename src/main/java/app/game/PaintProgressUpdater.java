/*
 * Updates the play screen after a color has been completely filled. It moves that color's palette
 * item to the end, marked pending, and with auto-switch on selects a neighbouring color through
 * the adapter's selection listener. It then logs percentage milestones, removing each logged id
 * from paintingIds so it is not logged again. It also records completion when no colors remain and
 * shows an ad from 80 percent on.
 */
package app.game;

import app.gallery.PaletteAdapter;
import app.game.util.AppUtils;
import app.game.util.Prefs;
import app.game.view.RegionMap.ColorItem;

import com.calvofen.game.palette.GalleryDecoration;
import com.calvofen.jesus.PlayArea;
import com.calvofen.jesus.orm.ObjectBoxUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PaintProgressUpdater {
    public final PlayArea playArea;

    public PaintProgressUpdater(PlayArea playArea) {
        this.playArea = playArea;
    }

    public final void onColorFilled(String color) {

        playArea.paletteAdapter.notifyDataSetChanged();
        // The decoration at index 0, if any, is replaced by a new GalleryDecoration whose
        // top_decoration size is 4.
        if (playArea.paletteList.getItemDecorationCount() > 0) {
            playArea.paletteList.removeItemDecorationAt(0);
        }
        HashMap<String, Integer> sizeMap = new HashMap<>();
        sizeMap.put("top_decoration", 4);
        playArea.paletteList.addItemDecoration(new GalleryDecoration(sizeMap));


        PaletteAdapter adapter = playArea.paletteAdapter;
        int removePos = -1;
        // The copy is built field by field so the match can be removed and a new object appended.
        // If no id matches, removePos stays -1 and the palette order is left as it is.
        ColorItem removeItem = new ColorItem();
        for (int i = 0; i < adapter.items.size(); ++i) {
            final ColorItem item = adapter.items.get(i);
            if (item.colorId.equalsIgnoreCase(color)) {
                removeItem.colorId = item.colorId;
                removeItem.selected = item.selected;
                removeItem.unlocked = item.unlocked;
                removeItem.pending = item.pending;
                removeItem.filled = item.filled;
                removeItem.order = item.order;
                adapter.items.remove(i);
                removePos = i;
                break;
            }
        }
        if(removePos >= 0) {
            // move the filled color to the end of the palette
            removeItem.pending = true;
            removeItem.selected = false;
            adapter.items.add(removeItem);
            adapter.notifyItemRemoved(removePos);
            // The adapter is told of one removal at removePos and one insertion at the last index.
            adapter.notifyItemRangeInserted(adapter.items.size() - 1, 1);
            if(Prefs.getBoolean(adapter.context, "p_auto_switch_color", true)) {

                // firstPendingPos counts the items that are not pending. With items A, B, C
                // pending and D pending it is 2, which is where the pending items start when they
                // all sit at the end.
                int firstPendingPos = 0;
                for (int i = 0; i < adapter.items.size(); ++i) {
                    final ColorItem item = adapter.items.get(i);
                    if (!item.pending) {
                        firstPendingPos++;
                    }
                }

                // Example: palette A, B, C, D, none pending; filling B gives A, C, D, B pending
                // with removePos 1 and a count of 3, so C is selected. When removePos equals the
                // count, the item there is pending, so the previous one is picked, and nothing is
                // picked at 0.
                if (removePos == firstPendingPos) {
                    final int pos = removePos - 1;
                    if (pos >= 0 && pos < firstPendingPos) {
                        adapter.selectionListener.onColorSelected(adapter.items.get(pos).colorId, pos, false);
                        adapter.items.get(pos).selected = true;
                        adapter.items.get(pos).pending = false;
                    }
                } else if (removePos < firstPendingPos) {
                    // This branch passes true to onColorSelected, while the previous-item branch
                    // passes false. When removePos is past the count, nothing is selected.
                    adapter.selectionListener.onColorSelected(adapter.items.get(removePos).colorId, removePos, true);
                    adapter.items.get(removePos).selected = true;
                    adapter.items.get(removePos).pending = false;
                }
                adapter.notifyDataSetChanged();
            }else{
                adapter.notifyDataSetChanged();
            }
        }


        // The else-if chain logs at most one milestone per call. A jump from 15 to 65 percent logs
        // only pic_painting_60.
        final int colorPercent = playArea.paintView.getColorPercent();
        if ((colorPercent >= 20) && (colorPercent < 40) && playArea.paintingIds.contains("pic_painting_20")) {
            AppUtils.logEvent("pic_painting_20", playArea.itemId);
            playArea.paintingIds.remove("pic_painting_20");
        }
        else if ((colorPercent >= 40) && (colorPercent < 60) && playArea.paintingIds.contains("pic_painting_40")) {
            AppUtils.logEvent("pic_painting_40", playArea.itemId);
            playArea.paintingIds.remove("pic_painting_40");
        }
        else if ((colorPercent >= 60) && (colorPercent < 80) && playArea.paintingIds.contains("pic_painting_60")) {
            AppUtils.logEvent("pic_painting_60", playArea.itemId);
            playArea.paintingIds.remove("pic_painting_60");
        }
        else if ((colorPercent >= 80) && (colorPercent < 100) && playArea.paintingIds.contains("pic_painting_80")) {
            AppUtils.logEvent("pic_painting_80", playArea.itemId);
            playArea.paintingIds.remove("pic_painting_80");
        }
        // Runs when no colors are left unpainted. It logs 100%, saves the item as completed and
        // refreshes on a background thread.
        if (playArea.paintView.getColorsNotPaint() <= 0) {
            AppUtils.logEvent("pic_painting_100", playArea.itemId);
            // The completion handling is scheduled 400 ms ahead, while the database update below
            // runs immediately.
            AppUtils.scheduleCompletion(playArea, 400L);
            ObjectBoxUtils.updatePaintingItem("completed", playArea.itemId, playArea.paintView.getFilledIds(),
                    playArea.paintView.getPickColor(), playArea.paintView.getAllSortColor(), 100);
            // A one-thread executor runs PaintRefreshRunnable off the calling thread. shutdown
            // lets the submitted task finish and then lets the thread end.
            ExecutorService executor = Executors.newFixedThreadPool(1);
            executor.submit(new PaintRefreshRunnable(playArea, false, true));
            executor.shutdown();
        }
        // This runs on every fill at or above 80 percent, including the one that completes the
        // picture.
        if (colorPercent >= 80) {
            playArea.showAd();
        }
    }
}
