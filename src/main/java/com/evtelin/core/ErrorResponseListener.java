/*
 * Volley error callback bound to one RequestTask. It logs the error, stores it as the task's
 * result and passes it to handleResponse, which reports code 610 for a VolleyError.
 */
package com.evtelin.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * description:服务器请求失败回调类
 * <p>
 */

class ErrorResponseListener implements Response.ErrorListener {

    final RequestTask task;

    ErrorResponseListener(RequestTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SdkLog.log("onResponse  " + error.toString() + " " + error.getMessage());
        task.result = error;
        task.handleResponse(task.result);
    }

}
