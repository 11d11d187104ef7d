/*
 * Keeps one DataLoader per config kind, keyed by canonical class name, and turns cached JSON files
 * into the in-memory factories. init must run first: it stores the Context and registers the four
 * loaders, and each loader copies that Context. loadAll walks the loaders in registration order
 * and reads each cached file through parseAndInit. It calls AppUtils.notifyDataReady for each kind
 * reported as loaded. DataLoader's response handler also calls parseAndInit after saving a
 * response, and a loader whose request or handling fails goes back onto pendingLoaders through
 * enqueue.
 */
package app.config.loader;

import android.content.Context;

import app.game.util.AppUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvofen.jesus.item.AllFactory;
import com.calvofen.jesus.item.BannerFactory;
import com.calvofen.jesus.item.MoreData;
import com.calvofen.jesus.item.MoreDataFactory;
import com.calvofen.jesus.item.Themes;
import com.calvofen.jesus.item.ThemesFactory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class ConfigManager {
    /**
     * parseAndInit picks its branch by comparing its target with these four keys, so a loader's
     * targetClass must be exactly the class whose name is stored here. The banner and all keys
     * name factory classes, while the themes and more keys name item classes, just as init
     * registers them.
     */
    public static final String bannerKey = BannerFactory.class.getCanonicalName();
    public static final String allKey = AllFactory.class.getCanonicalName();
    public static final String themesKey = Themes.class.getCanonicalName();
    public static final String moreDataKey = MoreData.class.getCanonicalName();
    /**
     * Created on first call to the synchronized getInstance and reused afterwards.
     */
    public static ConfigManager instance;
    public Context context;
    /**
     * Insertion order is kept, so loadAll visits loaders in the init order: all, banner, themes,
     * more.
     */
    public final Map<String, DataLoader> loaders = new LinkedHashMap<>();
    /**
     * Filled through enqueue when a request fails or its response cannot be checked or saved. A
     * deque keeps duplicates, so the same loader can appear more than once.
     */
    public final Queue<DataLoader> pendingLoaders = new LinkedBlockingDeque<>();

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * A key that is not registered adds nothing, so any call made before init is a no-op.
     */
    public void enqueue(String key) {
        if (loaders.containsKey(key)) {
            pendingLoaders.add(loaders.get(key));
        }
    }

    public final DataLoader createLoader(Class<?> targetClass, int requestType, String cacheKey, String fileName) {
        DataLoader dataLoader = new DataLoader(targetClass, requestType, cacheKey, fileName);
        // The context is copied from the manager, so init must set it before creating any loader.
        dataLoader.context = context;
        return dataLoader;
    }

    public void init(Context context) {
        this.context = context;
        // The request type is what loadAll and the response handler report once the kind is
        // loaded. The file name is where the cached JSON is saved and read.
        loaders.put(allKey, createLoader(AllFactory.class, 1, "catList", "catList.dat"));
        loaders.put(bannerKey, createLoader(BannerFactory.class, 0, "banner", "banner.dat"));
        loaders.put(themesKey, createLoader(Themes.class, 2, "themesList", "themesList.dat"));
        loaders.put(moreDataKey, createLoader(MoreData.class, 6, "moreList", "more.dat"));
    }

    /**
     * A kind is reported only when parseAndInit returns true. A parse that yields null falls back
     * to the asset config and reports nothing, except for MoreData, which reports whenever no
     * exception is thrown.
     */
    public void loadAll() {
        for (String key : loaders.keySet()) {
            DataLoader dataLoader = loaders.get(key);
            if (parseAndInit(dataLoader.targetClass.getCanonicalName(), dataLoader.fileName)) {
                AppUtils.notifyDataReady(dataLoader.requestType);
            }
        }
    }

    /**
     * An unknown target matches no branch and returns false. Banner and all are read with fastjson
     * parseObject and themes with parseArray. Any exception is printed and logged as an
     * "unexpected" event holding the target, the file name and the message.
     */
    public boolean parseAndInit(String target, String fileName) {
        // A failure while applying already parsed data still counts as loaded
        boolean loaded = false;
        try {
            if (bannerKey.equals(target)) {
                BannerFactory bannerFactory = JSON.parseObject(AppUtils.readFile(context, fileName), BannerFactory.class);
                if (bannerFactory != null) {
                    loaded = true;
                    BannerFactory.create().init(bannerFactory);
                } else {
                    BannerFactory.create().readAssetConfig(context);
                }
            } else if (allKey.equals(target)) {
                AllFactory allFactory = JSON.parseObject(AppUtils.readFile(context, fileName), AllFactory.class);
                if (allFactory != null) {
                    loaded = true;
                    AllFactory.create().init(allFactory, false);
                } else {
                    AllFactory.create().readAssetConfig(context);
                }
            } else if (themesKey.equals(target)) {
                List<Themes> themesList = JSON.parseArray(AppUtils.readFile(context, fileName), Themes.class);
                if (themesList != null) {
                    loaded = true;
                    ThemesFactory.create().init(themesList);
                } else {
                    ThemesFactory.create().readAssetConfig(context);
                }
            } else if (moreDataKey.equals(target)) {
                // Lenient Gson accepts slightly malformed JSON that a strict parse would reject.
                GsonBuilder builder = new GsonBuilder();
                builder.setLenient();
                List<MoreData> list = builder.create().fromJson(AppUtils.readFile(context, fileName), new TypeToken<List<MoreData>>() {
                }.getType());
                if (list != null) {
                    MoreDataFactory.create().init(list);
                } else {
                    MoreDataFactory.create().readAssetConfig(context);
                }
                // This is set after either branch, so MoreData counts as loaded even when it fell
                // back to the asset config.
                loaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject json = new JSONObject();
            json.put("target", target);
            json.put("data", fileName);
            json.put("message", e.getMessage());
            AppUtils.logEvent("unexpected", json.toString());
        }
        return loaded;
    }
}
