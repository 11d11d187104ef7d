/*
 * Gives every caller one config object, which loaders may replace through either public field.
 * get, getConfig and init all go through getInstance, and its lock serialises the check.
 */
package app.ads;

/**
 * The app's remote config (config.json, saved as config.dat), parsed by fastjson, and its one
 * shared instance. The loaders store a new config in instance (saved or bundled file) or in
 * config (server reply); every accessor makes both fields the newest one and returns it.
 */
public class AppConfig {
    public static AppConfig instance;
    public static AppConfig config;
    private static AppConfig current;

    public AppConfig() {
    }

    /**
     * current holds the object returned last, so a field that differs from it was set since then.
     * instance is checked first and wins when both changed. A change only to config is adopted. If
     * neither field was ever set, a default AppConfig is created and kept.
     */
    public static synchronized AppConfig getInstance() {
        if (instance != current) {
            current = instance;
        } else if (config != current) {
            current = config;
        }
        if (current == null) {
            current = new AppConfig();
        }
        instance = current;
        config = current;
        return current;
    }

    public static AppConfig get() {
        return getInstance();
    }

    public static AppConfig getConfig() {
        return getInstance();
    }

    public static void init() {
        getInstance();
    }
}
