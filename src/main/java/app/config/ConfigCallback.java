/*
 * Handles the remote config reply. A reply that parses as AppConfig is cached to config.dat,
 * becomes the live AppConfig.config and resets the ad ids. A reply that fails to parse changes
 * nothing, and request failures are ignored.
 */
package app.config;

import android.content.Context;

import app.ads.AdConfig;
import app.ads.AppConfig;

import app.game.util.AppUtils;

import com.alibaba.fastjson.JSON;
import com.calvofen.config.RequestClient;

public class ConfigCallback implements RequestClient.Callback {
    public final Context context;

    public ConfigCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(int code, String message) {
    }

    @Override
    public void onSuccess(String json) {
        try {
            // Saved only once it parses, so a bad answer keeps the cached config.
            AppConfig config = JSON.parseObject(json, AppConfig.class);
            AppUtils.saveFile(this.context, "config.dat", json);
            AppConfig.getConfig();
            AppConfig.config = config;
            AdConfig.resetAdIds();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
