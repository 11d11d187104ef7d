/*
 * Runs ConfigManager's loadAll on a new background thread each time execute is called.
 */
package app.util;

import android.content.Context;

import app.config.loader.ConfigManager;

/**
 * Loads the catalog lists (cached files, else the bundled ones) into their factories off the main
 * thread at start.
 */
public class DataLoadTask implements Runnable {
    public final Context context;

    public DataLoadTask(Context context) {
        this.context = context;
    }

    public void execute() {
        // Each call starts its own plain thread; calling run directly loads on the caller's thread
        // instead.
        new Thread(this).start();
    }

    @Override
    public void run() {
        ConfigManager.getInstance().loadAll();
    }
}
