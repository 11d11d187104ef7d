/*
 * Builds its views in onCreate from theme; closing is handled by a DismissClickListener.
 */
package app.gallery2;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.dialog.BaseDialog;
import app.dialog.RatingDialog;

import com.bumptech.glide.Glide;
import com.calvofen.config.RequestClient;
import com.calvofen.jesus.item.Themes;

import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Preview of a theme: its cover, a button to the theme app's store page and a close icon.
 */
public class ThemePreviewDialog extends BaseDialog {
    public final FragmentActivity activity;
    public final Themes theme;

    public ThemePreviewDialog(FragmentActivity activity, Themes theme) {
        super(activity);
        this.activity = activity;
        this.theme = theme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_preview);
        ImageView cover = findViewById(R.id.preview_cover);
        // The cover address joins RequestClient.themesCdnUrl, the theme id and cover.jpg. Drawable
        // fl fills the view while loading and if loading fails.
        Glide.with(cover).load(RequestClient.join(new String[]{RequestClient.themesCdnUrl, theme.getId(), "cover.jpg"}))
                .placeholder(R.drawable.fl).error(R.drawable.fl).into(cover);
        findViewById(R.id.preview_close).setOnClickListener(new DismissClickListener(this));
        findViewById(R.id.preview_open).setOnClickListener(view -> {
            dismiss();
            // Dismisses first, then opens the store page for the theme's own package, not this
            // app's.
            RatingDialog.openStore(activity, theme.getPackageName());
        });
    }
}
