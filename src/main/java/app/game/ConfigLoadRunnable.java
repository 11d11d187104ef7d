/*
 * Loads the app configuration. It reads the saved config.dat text, falls back to the bundled JSON
 * asset when that text is null or empty, parses it with fastjson into AppConfig, installs it as
 * the shared instance and then resets the ad ids.
 */
package app.game;

import android.content.Context;

import app.ads.AdConfig;
import app.ads.AppConfig;
import app.game.util.AppUtils;

import com.alibaba.fastjson.JSON;
import com.calvofen.jesus.Launcher;

public class ConfigLoadRunnable implements Runnable{
    public final Launcher launcher;
    public ConfigLoadRunnable(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public void run() {
        Context context = launcher.getApplicationContext();
        try {
            String configText = AppUtils.readFile(context, "config.dat");
            // fall back to the bundled config when no saved one exists
            if(configText == null || "".equals(configText)){
                configText = AppUtils.readAsset(context, "bin/data/config.json");
            }
            AppConfig config = JSON.parseObject(configText, AppConfig.class);
            AppConfig.getInstance();
            // getInstance is called first, and then the parsed config replaces the shared
            // instance; resetAdIds runs only after that.
            AppConfig.instance = config;
            AdConfig.resetAdIds();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
