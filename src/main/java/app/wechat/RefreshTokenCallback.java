/*
 * Handles the reply of WxTokenHelper.refreshAccessToken. A success body goes to saveToken, which
 * validates and stores the renewed tokens, and a failure falls back to a full WeChat
 * authorization.
 */
package app.wechat;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.WxError;
import core.callback.PayCallback;
import core.util.HttpCallbacks;

/**
 * 刷新 access_token 的回调，失败时重新发起授权登录
 */
class RefreshTokenCallback implements HttpCallbacks.Callback {
    final WxTokenHelper helper;
    final Activity activity;
    final PayCallback listener;

    RefreshTokenCallback(WxTokenHelper helper, Activity activity, PayCallback listener) {
        this.helper = helper;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String body) {
        // A body carrying errcode and errmsg can still arrive here; saveToken's isValidResponse
        // check sends it to re-login.
        helper.saveToken(activity, body, listener);
    }

    @Override
    public void onFailure(int errorNo, String body) {
        WxError error = new WxError();
        try {
            error.setErrorMsg(new JSONObject(body).getString("errmsg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // errmsg is parsed only for this log line; a body that is not JSON leaves it unset.
        WxLoginHelper.getInstance().login(activity, listener, "3");
        Log.w(WxTokenHelper.LOG_TAG,"wxErrorInfo-refreshAccessToken  ->"+error.getErrorMsg());
    }
}
