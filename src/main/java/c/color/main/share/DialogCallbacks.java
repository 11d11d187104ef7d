/*
 * The caller assigns activity, itemId, handler and watermark before calling show. show builds the
 * dialog, wires a close button and a share button, and reports 1004. The share button closes the
 * dialog and calls share. share makes sure the share image exists, wraps it in a FileProvider
 * content URI and launches the system chooser with a send intent.
 */
package c.color.main.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.ads.AppSettings;
import c.color.main.util.ItemFiles;

import java.io.File;

import tokyoghoul.anime.coloring.paint.by.number.R;

/**
 * Share dialog of a finished picture. Reports to handler: 1004 once the tip is shown, 1002 when
 * the picture is handed to the share chooser, -1002 with the reason when it cannot be shared.
 */
public class DialogCallbacks {
    public Activity activity;
    public String itemId;
    public Handler handler;
    public boolean watermark;

    public void show() {
        final Dialog dialog = new Dialog(activity, R.style.xp);
        dialog.setContentView(R.layout.bj);
        ((TextView) dialog.findViewById(R.id.ha)).setText(R.string.share_picture_tips);
        dialog.findViewById(R.id.m3).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.ma).setOnClickListener(view -> {
            dialog.dismiss();
            share();
        });
        dialog.show();
        // This is sent right after show, whether or not the user goes on to share.
        handler.sendEmptyMessage(1004);
    }

    /**
     * The saved picture is written first when it is missing, with the current watermark state.
     */
    public final void share() {
        try {
            String path = ItemFiles.imagePath(itemId);
            File file = new File(path);
            // An existing share file is reused as it is, so a change of the watermark flag has no
            // effect until that file is deleted.
            if (!file.exists()) {
                ItemFiles.saveImage(activity, path, itemId, watermark);
            }
            // The authority is the package name plus .fileprovider and must match the provider
            // declared for the app. A file outside the provider's paths makes getUriForFile throw,
            // which is reported below.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            AppSettings.appShare = false;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Gives the receiving app read access to this one URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
            handler.sendEmptyMessage(1002);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = -1002;
            msg.obj = e.getMessage();
            handler.sendMessage(msg);
        }
    }
}
