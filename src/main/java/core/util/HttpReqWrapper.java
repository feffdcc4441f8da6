/*
 * Sends every request through one shared OkHttpClient. request builds a GET query and post builds
 * a form body from the params map; both hand the Request to send, which enqueues it on OkHttp's
 * threads. answer then turns the outcome into callbacks posted to the main looper.
 */
package core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP requests off the main thread, answered on the main thread: onStart, then onSuccess (HTTP
 * 200) or onFailure (the status, or -1 and the error text), then onFinish.
 */
public class HttpReqWrapper {
    private static HttpReqWrapper instance = null;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpReqWrapper() {
    }

    public static synchronized HttpReqWrapper getInstance() {
        if (instance == null) {
            instance = new HttpReqWrapper();
        }
        return instance;
    }

    /**
     * A GET with the params as the query.
     */
    public void request(Context context, String url, Map<String, String> params, HttpCallbacks.Callback callback, boolean flag) {
        // HttpUrl.get throws IllegalArgumentException for a URL it can't parse, before onStart is
        // posted or any callback runs.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // addQueryParameter percent-encodes each key and value.
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        send(new Request.Builder().url(builder.build()).build(), callback);
    }

    /**
     * A form POST of the params.
     */
    public void post(Context context, String url, Map<String, String> params, HttpCallbacks.Callback callback, boolean flag) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // FormBody.add rejects null, so a null value is sent as an empty field.
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        send(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    private void send(Request request, final HttpCallbacks.Callback callback) {
        // Posted rather than called, so onStart runs on the main thread even when the request
        // starts elsewhere. Because it is posted before the call is enqueued, the Handler runs it
        // before answer's task.
        mainHandler.post(callback::onStart);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No answer came, for example on a network error or timeout. Status -1 never
                // equals 200, so this always ends in onFailure with the exception's text.
                answer(callback, -1, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the response and its body, even when reading the body
                // throws.
                try (Response r = response) {
                    answer(callback, r.code(), r.body().string());
                }
            }
        });
    }

    private void answer(final HttpCallbacks.Callback callback, final int status, final String body) {
        mainHandler.post(() -> {
            // Only exactly 200 counts as success; for example, 204 or 302 goes to onFailure with
            // that status and its body.
            if (status == 200) {
                callback.onSuccess(body);
            } else {
                callback.onFailure(status, body);
            }
            // Runs after either branch in the same task, so onFinish always follows the result.
            callback.onFinish();
        });
    }
}
