package app.config;

import android.content.Context;

import app.ads.AdConfig;
import app.ads.AppConfig;

import app.game.util.AppUtils;

import com.alibaba.fastjson.JSON;
import com.calvofen.config.RequestClient;

import java.util.Objects;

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
            AppUtils.saveFile(this.context, "config.dat", json);
            AppConfig config = (AppConfig) JSON.parseObject(json, AppConfig.class);
            Objects.requireNonNull(AppConfig.getConfig());
            AppConfig.config = config;
            AdConfig.resetAdIds();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
