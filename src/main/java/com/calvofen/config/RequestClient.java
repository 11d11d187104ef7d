/*
 * Builds the fixed remote config and asset URLs once, when the class is initialised, and fetches
 * JSON from them asynchronously. Every URL goes through serverUrl, so a paint.server.url system
 * property can point all requests at another server. The named fetch methods each pass one URL and
 * a Callback to requestJson. requestJson reuses one lazily created ConfigHttpClient and hands the
 * result to RequestCallback. The path helpers build local file locations for downloaded zip
 * archives.
 */
package com.calvofen.config;

import b.a0.GameHelper;

import c.color.config.ConfigHttpClient;
import c.color.config.RequestCallback;

import com.calvofen.jesus.GameApp;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import okhttp3.Request;

import java.io.File;

public class RequestClient {

    /**
     * The URL constants below are computed from this value at class initialisation, so assigning
     * baseUrl later does not change them.
     */
    public static String baseUrl = "https://storage.example/op_dev/125";
    public static final String bannerUrl = join(new String[]{baseUrl, "cfg", "banner.json"});
    public static final String localConfigUrl = join(new String[]{baseUrl, "cfg", "local.json"});
    public static final String configUrl = join(new String[]{baseUrl, "cfg", "config.json"});
    public static final String themesUrl= join(new String[]{"https://storage.example/op_dev", "themes" , "themes.json"});
    public static final String moreUrl = join(new String[]{ "https://storage.example/op_dev", "more.json"});
    public static final String themesCdnUrl= join(new String[]{"https://cdn.example/op_dev", "themes"});
    public static final String trackerUrl= join(new String[]{"https://cdn.example/op_dev", "tracker"});

    /**
     * Puts "/" after every value and then drops the last character, so {"a", "cfg", "x.json"}
     * becomes "a/cfg/x.json". The array must not be empty: with no values, subSequence(0, -1)
     * throws.
     */
    public static String join(String[] values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            sb.append(value);
            sb.append("/");
        }
        return serverUrl(sb.subSequence(0, sb.length() - 1).toString());
    }

    /**
     * When the system property paint.server.url is set (e.g. "http://127.0.0.1:8080/"), it
     * replaces the scheme and host of an http(s) url; the path is kept. Otherwise url is
     * returned as is.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("paint.server.url");
        if (server == null || server.isEmpty() || !url.startsWith("http")) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + path;
    }

    public interface Callback {
        public void onFailure(int code, String message);
        public void onSuccess(String responseString);
    }

    /**
     * Builds a GET request and enqueues it without blocking, so the result arrives later through
     * RequestCallback. If building the request throws, for example on a malformed URL, the
     * exception is only printed and callback is never called.
     */
    public static void requestJson(String url, final Callback callback) {
        try {
            // lazily create the shared http client
            if (ConfigHttpClient.instance == null) {
                synchronized (ConfigHttpClient.lock) {
                    if (ConfigHttpClient.instance == null) {
                        ConfigHttpClient.instance = new ConfigHttpClient();
                    }
                }
            }
            ConfigHttpClient client = ConfigHttpClient.instance;
            Request.Builder builder = new Request.Builder();
            builder.method("GET", null);
            builder.url(serverUrl(url));
            Request request = builder.build();
            // The Firebase Performance wrapper records the call and then enqueues it on the shared
            // OkHttpClient.
            FirebasePerfOkHttpClient.enqueue(client.okHttpClient.newCall(request), new RequestCallback(client, callback));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void banner(final RequestClient.Callback callback){
        requestJson(bannerUrl, callback);
    }

    public static String logoUrl(String name){
        // Removes "Coloring Book", trims and lowercases the name, so "Anime Coloring Book" gives
        // "anime_logo.png" under the CDN root. A null name throws.
        return join(new String[]{"https://cdn.example/op_dev", name.replace("Coloring Book", "").trim().toLowerCase() + "_logo.png"});
    }

    public static void catList(final RequestClient.Callback callback){
        requestJson(localConfigUrl, callback);
    }

    public static String celebrityZipPath(String cat){
        // Path under FileDownloadUtils' default save root, e.g. cat "x" gives
        // <root>/celebrity/x.zip.
        return FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "celebrity" + File.separator + cat + ".zip";
    }

    /**
     * Where a painting's downloaded data.zip is stored: in the folder the painting is unpacked
     * to, which is where PlayArea and DataLoadCallback delete it again.
     */
    public static String getZipPath(String itemId) {
        return GameHelper.itemsDir(GameApp.appContext) + File.separator + itemId + File.separator + "data.zip";
    }

    public static void moreList(final RequestClient.Callback callback){
        requestJson(moreUrl , callback);
    }

    public static void themesList(final RequestClient.Callback callback){
        requestJson(themesUrl , callback);
    }
}
