/*
 * Holds the gallery catalog as a list of categories, each a name with its cards. create lazily
 * builds the shared instance. readAssetConfig has fastjson parse the bundled catList.json into a
 * fresh AllFactory, and init then takes that object's category list into the instance it is called
 * on. The list is taken by reference, so a later change to the parsed object's list shows here
 * too.
 */
package com.calvofen.jesus.item;

import android.content.Context;

import app.game.util.AppUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery catalog (catList): categories of cards. The singleton holds the catalog in use;
 * fastjson fills other instances from the cached or bundled file.
 */
public class AllFactory {
    /**
     * Shared instance, null until create runs. readAssetConfig and init fill whichever instance
     * they are called on, not only this one.
     */
    public static AllFactory instance;
    private List<Category> categories = new ArrayList<>();

    public AllFactory() {
    }

    public static synchronized AllFactory create() {
        if (instance == null) {
            instance = new AllFactory();
        }
        return instance;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * Takes the categories of a parsed catalog; fromAsset tells that it is the bundled one.
     */
    public void init(AllFactory factory, boolean fromAsset) {
        // A parsed catalog without categories keeps the current list instead of nulling it. An
        // empty list still replaces it.
        if (factory.categories != null) {
            categories = factory.categories;
        }
    }

    public void readAssetConfig(Context context) {
        AllFactory factory = JSON.parseObject(AppUtils.readAsset(context, "bin/data/catList.json"), AllFactory.class);
        // A null parse result leaves the catalog as it was.
        if (factory != null) {
            init(factory, true);
        }
    }

    public static class Category {
        private String name;
        private List<CommonData> datas = new ArrayList<>();

        public Category() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CommonData> getDatas() {
            return datas;
        }

        public void setDatas(List<CommonData> datas) {
            this.datas = datas;
        }
    }
}
