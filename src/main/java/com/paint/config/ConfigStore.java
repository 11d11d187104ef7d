/*
 * Forwards to AppConfig.getInstance on every call and never keeps its own reference.
 */
package com.paint.config;

import app.ads.AppConfig;

/**
 * The app config under its other name: hands on to the one AppConfig singleton.
 */
public class ConfigStore {

    public static AppConfig getInstance() {
        return AppConfig.getInstance();
    }
}
