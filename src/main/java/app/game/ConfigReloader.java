/*
 * Re-requests every loader registered in ConfigManager. For each entry it uses reflection to find
 * a public RequestClient method that is named by the loader's cacheKey and takes a
 * RequestClient.Callback, then calls it with the loader's response listener.
 */
package app.game;

import app.config.loader.ConfigManager;
import app.config.loader.DataLoader;

import com.calvofen.config.RequestClient;

import java.util.Iterator;

/**
 * Runnable that calls, via reflection, the RequestClient method named by
 * every registered DataLoader, passing the loader's response listener.
 */
public final class ConfigReloader implements Runnable {
    public static final ConfigReloader INSTANCE = new ConfigReloader();

    @Override
    public final void run() {
        ConfigManager configManager = ConfigManager.getInstance();

        // One try wraps the whole loop, so a missing method or a failing call stops the loaders
        // that come after it.
        try {
            Iterator<String> iterator = configManager.loaders.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                DataLoader loader = configManager.loaders.get(key);
                RequestClient.class.getMethod(loader.cacheKey, RequestClient.Callback.class).invoke(RequestClient.class, loader.responseListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
