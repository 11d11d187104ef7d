/*
 * Holds the more-apps list on a lazily created shared instance. readAssetConfig has Gson parse the
 * bundled more.json as a JSON array into a List<MoreData>, with an anonymous TypeToken keeping the
 * element type, and init swaps that list in by reference.
 */
package com.calvofen.jesus.item;

import android.content.Context;

import app.game.util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The more-apps list in use.
 */
public class MoreDataFactory {
    public static MoreDataFactory instance;
    private List<MoreData> datas = new ArrayList<>();

    public static synchronized MoreDataFactory create() {
        if (instance == null) {
            instance = new MoreDataFactory();
        }
        return instance;
    }

    public List<MoreData> getDatas() {
        return datas;
    }

    public void init(List<MoreData> datas) {
        this.datas = datas;
    }

    public void readAssetConfig(Context context) {
        List<MoreData> list = new Gson().fromJson(AppUtils.readAsset(context, "bin/data/more.json"), new TypeToken<List<MoreData>>() {
        }.getType());
        // Gson returns null for empty input, which keeps the old list.
        if (list != null) {
            init(list);
        }
    }
}
