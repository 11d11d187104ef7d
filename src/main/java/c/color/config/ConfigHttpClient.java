/*
 * Wraps one OkHttp client, created with the object, so requests made through the same instance
 * share its connections and threads.
 */
package c.color.config;

import okhttp3.OkHttpClient;

/**
 * Holds the OkHttp client shared by the config and list requests of RequestClient.
 */
public class ConfigHttpClient {
    public static ConfigHttpClient instance;
    public static final Object lock = new Object();
    public final OkHttpClient okHttpClient = new OkHttpClient();

    public ConfigHttpClient() {
    }
}
