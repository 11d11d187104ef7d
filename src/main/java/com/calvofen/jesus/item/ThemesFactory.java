/*
 * Holds the themes list on a lazily created shared instance. readAssetConfig has fastjson parse
 * the bundled themesList.json as an array of Themes, and init replaces the held list by reference.
 * getThemes hands out that same list, so a caller that changes it changes the one held here.
 */
package com.calvofen.jesus.item;

import android.content.Context;

import app.game.util.AppUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The themes list in use.
 */
public class ThemesFactory {
    public static ThemesFactory instance;
    private List<Themes> themes = new ArrayList<>();

    public static synchronized ThemesFactory create() {
        if (instance == null) {
            instance = new ThemesFactory();
        }
        return instance;
    }

    public List<Themes> getThemes() {
        return themes;
    }

    public void init(List<Themes> themes) {
        this.themes = themes;
    }

    public void readAssetConfig(Context context) {
        List<Themes> list = JSON.parseArray(AppUtils.readAsset(context, "bin/data/themesList.json"), Themes.class);
        if (list != null) {
            init(list);
        }
    }
}
