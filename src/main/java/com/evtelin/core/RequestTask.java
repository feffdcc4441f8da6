/*
 * Sends one event as a Volley GET request and routes the reply to an EventCallback. The
 * constructor creates and starts a private request queue. doInBackground turns the parameter map
 * into a query string and queues a JsonPostRequest. The success or error listener then stores the
 * reply in result and calls handleResponse, which notifies the callback and stops the queue.
 */
package com.evtelin.core;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import static com.evtelin.config.SdkConstants.API_URL;

/**
 * description:客户端向服务器发起网络请求类
 * <p>
 */

public class RequestTask extends AsyncTask {

    private String eventType;
    private Context context;
    private EventCallback callback;
    private RequestQueue requestQueue;
    /**
     * Package-private so that the listeners and JsonPostRequest can read params and write result.
     */
    Object params;
    Object result;

    public RequestTask(Context context, String eventType, EventCallback callback, Object params) {
        this.context = context;
        this.eventType = eventType;
        this.callback = callback;
        this.params = params;
        // Each task owns its queue, which handleResponse stops and clears once a reply is handled.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        requestQueue.start();
    }

    /**
     * A null result or a VolleyError is reported as error code 610, and any other result goes to
     * onEventResult. The queue is stopped in every case except when no callback is set.
     */
    void handleResponse(Object result) {

        if (callback == null) {

            SdkLog.log("  mHandler == null");

        } else if (result == null) {

            callback.onEventError(eventType, 610);
            SdkLog.log("  response == null");

            if (requestQueue != null) {
                requestQueue.stop();
                requestQueue = null;
            }

        } else if (result instanceof VolleyError) {

            callback.onEventError(eventType, 610);
            SdkLog.log("  response == VolleyError");

            if (requestQueue != null) {
                requestQueue.stop();
                requestQueue = null;
            }
        } else {

            callback.onEventResult(eventType, result);
            if (requestQueue != null) {
                requestQueue.stop();
                requestQueue = null;
            }
        }


    }

    /**
     * The URL is API_URL, plus "?" unless it already has one, plus key=value pairs joined by "&"
     * in the map's iteration order. Values are UTF-8 encoded, null values are sent empty and keys
     * are not encoded; for example {eventType=1, mac=null} gives "?eventType=1&mac=".
     */
    protected Object sendRequest(Void... params) {

        String url = API_URL;
        Map<String, String> map = (Map<String, String>) this.params;

        Iterator iterator = map.entrySet().iterator();
        if (!API_URL.contains("?")) {
            url = API_URL + "?";
        }

        StringBuffer sb = new StringBuffer();
        while (iterator.hasNext()) {
            Map.Entry<String, String> el = (Map.Entry<String, String>) iterator.next();
            sb.append(el.getKey());
            sb.append("=");
            try {
                String value = (el.getValue() != null && !el.getValue().equals("") ? el.getValue() : "");
                sb.append(URLEncoder.encode(value, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sb.append("&");
        }
        // Cuts off the trailing "&" that the loop leaves.
        url = url + sb.substring(0, sb.length() - 1).toString();

        JsonPostRequest request = new JsonPostRequest(RequestTask.this, Request.Method.GET, url, null, new JsonResponseListener(RequestTask.this), new ErrorResponseListener(RequestTask.this));
        requestQueue.add(request);

        // Volley answers asynchronously, so result is normally still null here. The outcome
        // reaches the callback only through handleResponse, and onPostExecute ignores this value.
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest((Void[]) params);
    }


    protected void onPostExecute(Object result) {
    }
}
