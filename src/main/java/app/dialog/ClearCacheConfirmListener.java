/*
 * Wipes cached files when the user confirms the settings prompt; cancel does nothing.
 */
package app.dialog;

import android.widget.Toast;

import app.ui.callback.GestureCallback;

import com.bumptech.glide.Glide;

import java.io.File;

import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Confirming the clear-cache prompt deletes the app's cache folders and Glide's memory cache.
 */
public final class ClearCacheConfirmListener implements GestureCallback {
    public final AboutDialog settingsDialog;

    public ClearCacheConfirmListener(AboutDialog dialog) {
        settingsDialog = dialog;
    }

    /**
     * Walks depth first: each entry's children are deleted before the entry, since a folder must
     * be empty to delete. The folder passed in is kept. A null folder or a plain file lists as
     * null, which ends that branch.
     */
    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }

    @Override
    public void onBegin() {
        deleteContents(settingsDialog.activity.getCacheDir());
        // Can be null when shared storage is unavailable; deleteContents then skips it.
        deleteContents(settingsDialog.activity.getExternalCacheDir());
        Glide.get(settingsDialog.activity).clearMemory();
        Toast.makeText(settingsDialog.activity, R.string.cache_cleared, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
    }
}
