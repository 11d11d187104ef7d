/*
 * Adapts OkHttp's asynchronous callback to the app's own request callback. Transport errors and
 * unsuccessful or bodiless responses become onFailure; a successful body becomes onSuccess.
 */
package c.color.config;

import com.calvofen.config.RequestClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Hands an OkHttp response to a RequestClient.Callback: the body of a successful response to
 * onSuccess, else the HTTP code (or -1 when no response came) and the message to onFailure.
 */
public class RequestCallback implements Callback {
    public final ConfigHttpClient client;
    public final RequestClient.Callback callback;

    public RequestCallback(ConfigHttpClient client, RequestClient.Callback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // No response exists on a transport failure, so -1 marks that no HTTP status was received.
        callback.onFailure(-1, e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        try {
            if (response.isSuccessful() && body != null) {
                // string() reads the whole body into memory. This runs on OkHttp's worker thread,
                // so the app callback is not on the main thread.
                callback.onSuccess(body.string());
            } else {
                callback.onFailure(response.code(), response.message());
            }
        } finally {
            // Closing in finally releases the connection on every path, including when the
            // callback throws.
            response.close();
        }
    }
}
