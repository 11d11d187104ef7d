/*
 * Describes one remote config kind by its target class, request type, cache key and file name, and
 * handles that kind's network response. On success the response is checked as JSON, saved to
 * fileName and parsed through ConfigManager.parseAndInit. When parseAndInit reports the kind as
 * loaded, a DataResponseEvent is posted on the default EventBus. A failed request, or a response
 * that fails the JSON check or the save, puts the loader back on ConfigManager's pending queue.
 */
package app.config.loader;

import android.content.Context;

import app.game.util.AppUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvofen.config.RequestClient;
import com.calvofen.jesus.item.DataResponseEvent;

import org.greenrobot.eventbus.EventBus;

public class DataLoader {
    public String cacheKey;
    public Context context;
    public String fileName;
    public RequestClient.Callback responseListener;
    public int requestType;
    public Class<?> targetClass;

    /**
     * Leaves every field at its default, including a null responseListener and a null context.
     */
    public DataLoader() {
    }

    /**
     * An inner class, so it reads the enclosing loader's targetClass, fileName, context and
     * requestType at the moment a response arrives.
     */
    public class ResponseHandler implements RequestClient.Callback {
        @Override
        public void onSuccess(String response) {
            String canonicalName = targetClass.getCanonicalName();
            try {
                // Validates the response before it is cached
                JSON.parse(response);
                AppUtils.saveFile(context, fileName, response);
                // parseAndInit rereads the file just saved rather than using the response string.
                // It catches its own errors and returns false, so a parse failure here is not
                // enqueued.
                if (ConfigManager.getInstance().parseAndInit(canonicalName, fileName)) {
                    EventBus.getDefault().post(new DataResponseEvent(requestType, canonicalName));
                }
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject json = new JSONObject();
                json.put("target", targetClass.getCanonicalName());
                json.put("datName", fileName);
                json.put("message", e.getMessage());
                AppUtils.logEvent("unexpected", json.toString());
                ConfigManager.getInstance().enqueue(targetClass.getCanonicalName());
            }
        }

        @Override
        public void onFailure(int code, String message) {
            ConfigManager.getInstance().enqueue(targetClass.getCanonicalName());
        }
    }

    public DataLoader(Class<?> targetClass, int requestType, String cacheKey, String fileName) {
        this.targetClass = targetClass;
        this.cacheKey = cacheKey;
        this.fileName = fileName;
        this.requestType = requestType;
        this.responseListener = new ResponseHandler();
    }
}
