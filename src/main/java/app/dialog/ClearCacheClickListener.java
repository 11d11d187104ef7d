/*
 * Asks for confirmation before clearing the cache. It builds a ConfirmDialog with the clear-cache
 * tips text and routes the answer to ClearCacheConfirmListener, which is assigned before the
 * dialog is shown.
 */
package app.dialog;

import android.view.View;

import tokyoghoul.anime.coloring.paint.by.number.R;

public final class ClearCacheClickListener implements View.OnClickListener {
    public final AboutDialog settingsDialog;

    public ClearCacheClickListener(AboutDialog dialog) {
        settingsDialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ConfirmDialog confirmDialog = new ConfirmDialog(settingsDialog.activity, settingsDialog.activity.getResources().getString(R.string.str_clear_cache_tips));
        confirmDialog.listener = new ClearCacheConfirmListener(settingsDialog);
        confirmDialog.show();
    }
}
