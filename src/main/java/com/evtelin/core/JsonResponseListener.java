/*
 * Volley success callback bound to one RequestTask. It casts the reply to JSONObject, stores it as
 * the task's result and passes it to handleResponse, which forwards any non-null result to the
 * EventCallback.
 */
package com.evtelin.core;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * description:服务器JSON数据解析类
 * <p>
 */

class JsonResponseListener implements Response.Listener {

    final RequestTask task;

    JsonResponseListener(RequestTask task) {
        this.task = task;
    }

    public void onJsonResponse(JSONObject response) {
        SdkLog.log("onResponse  " + response);
        task.result = response;
        task.handleResponse(task.result);
    }

    @Override
    public void onResponse(Object response) {
        onJsonResponse((JSONObject) response);
    }
}
