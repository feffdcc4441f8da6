/*
 * Volley JSON request tied to a RequestTask, which supplies its form parameters from the task's
 * map.
 */
package com.evtelin.core;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * description:服务器JSON数据请求类
 * <p>
 */

class JsonPostRequest extends JsonObjectRequest {

    final RequestTask task;

    JsonPostRequest(RequestTask task, int method,
                    String url, JSONObject jsonRequest,
                    Response.Listener listener, Response.ErrorListener errorListener) {

        super(method, url, jsonRequest, listener, errorListener);
        this.task = task;
    }

    /**
     * RequestTask builds this request with GET and has already put the same values in the URL.
     * This override exposes the map only when params really is a Map.
     */
    @Override
    protected Map getParams() {
        if (task.params != null) {
            if (task.params instanceof Map) {
                return (Map) task.params;
            }
        }
        return null;
    }
}
