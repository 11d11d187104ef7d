/*
 * Turns FileDownloader callbacks into work for PlayArea. Progress and errors go as messages to
 * messageHandler, while completion calls loadPaintData directly. Every callback checks
 * playArea.destroyed first, so nothing happens after the screen is gone. paused and warn do
 * nothing.
 */
package app.game;

import android.os.Message;

import com.calvofen.jesus.PlayArea;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * Download of a painting that is not bundled (PlayArea.downloadTask): 7001 when it is queued,
 * 5001 with the percent as it goes, 5002 with the error text on failure, and the load from the
 * downloaded zip when it is done.
 */
public class PaintDownloadListener extends FileDownloadListener {
    public final PlayArea playArea;

    public PaintDownloadListener(PlayArea playArea) {
        this.playArea = playArea;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (!playArea.destroyed) {
            playArea.messageHandler.sendEmptyMessage(7001);
        }
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // An unknown size of 0 or less sends no progress.
        if (!playArea.destroyed && totalBytes > 0) {
            Message message = Message.obtain();
            message.what = 5001;
            // Long arithmetic keeps soFarBytes * 100 from overflowing an int for files over about
            // 21 MB. Example: 512 of 2048 bytes gives 25.
            message.arg1 = (int) (soFarBytes * 100L / totalBytes);
            playArea.messageHandler.sendMessage(message);
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        if (!playArea.destroyed) {
            playArea.loadPaintData(false);
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        if (!playArea.destroyed) {
            Message message = Message.obtain();
            message.what = 5002;
            // obj may be null when the throwable carries no message.
            message.obj = e.getMessage();
            playArea.messageHandler.sendMessage(message);
        }
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }
}
