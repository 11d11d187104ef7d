/*
 * Holds the banner config as three version strings on a lazily created shared instance.
 * readAssetConfig has fastjson parse the bundled banner.json into a fresh BannerFactory, and init
 * copies all three fields over, so a key missing from the file clears the matching value.
 * BannerItem is a separate bean for one banner entry; no list of them is held here.
 */
package com.calvofen.jesus.item;

import android.content.Context;

import app.game.util.AppUtils;

import com.alibaba.fastjson.JSON;

/**
 * The banner config: the current picture-data version, and the app versions and picture
 * versions whose stored paintings are to be refreshed.
 */
public class BannerFactory {
    /**
     * Shared instance, created on the first create call; readAssetConfig and init fill whichever
     * instance they are called on.
     */
    public static BannerFactory instance;
    private String version;
    private String updateAppVersion;
    private String updatePicVersion;

    public BannerFactory() {
    }

    public static synchronized BannerFactory create() {
        if (instance == null) {
            instance = new BannerFactory();
        }
        return instance;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateAppVersion() {
        return updateAppVersion;
    }

    public void setUpdateAppVersion(String updateAppVersion) {
        this.updateAppVersion = updateAppVersion;
    }

    public String getUpdatePicVersion() {
        return updatePicVersion;
    }

    public void setUpdatePicVersion(String updatePicVersion) {
        this.updatePicVersion = updatePicVersion;
    }

    /**
     * Copies every field, nulls included, unlike AllFactory.init, which keeps its old list when
     * the parsed one is null.
     */
    public void init(BannerFactory factory) {
        version = factory.version;
        updateAppVersion = factory.updateAppVersion;
        updatePicVersion = factory.updatePicVersion;
    }

    public void readAssetConfig(Context context) {
        BannerFactory factory = JSON.parseObject(AppUtils.readAsset(context, "bin/data/banner.json"), BannerFactory.class);
        // A null parse result leaves the three versions unchanged.
        if (factory != null) {
            init(factory);
        }
    }

    /**
     * One banner action: its type (1 to 7) picks what a tap does with the item id or url.
     */
    public static class BannerItem {
        private String banner;
        private int type;
        private String itemId;
        private String url;

        public BannerItem() {
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getItemId() {
            return itemId;
        }

        public String getUrl() {
            return url;
        }
    }
}
