/*
 * Receives the reply to the code-for-token request sent by WxTokenHelper.requestAccessToken and
 * routes it: a success body goes to saveToken, and a failure restarts WeChat authorization.
 * onStart and onFinish do nothing.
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
 * 通过微信登录后的code，使用该code获取access_token
 */
class AccessTokenCallback implements HttpCallbacks.Callback {
    final WxTokenHelper helper;
    final Activity activity;
    final PayCallback listener;

    AccessTokenCallback( WxTokenHelper helper, Activity activity, PayCallback listener) {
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
        Log.w(WxTokenHelper.LOG_TAG,"HttpReqWrapper->saveToken()");
        // saveToken checks the body itself, so an error payload delivered as a success still ends
        // in re-login there.
        helper.saveToken(activity, body, listener);
    }

    @Override
    public void onFailure(int errorNo, String body) {
        WxError error = new WxError();
        try {
            // If the body is not JSON or lacks errmsg, the exception is printed and the logged
            // message stays unset.
            error.setErrorMsg(new JSONObject(body).getString("errmsg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WxLoginHelper.getInstance().login(activity, listener, "6");
        Log.w(WxTokenHelper.LOG_TAG,"wxErrorInfo-getAccessToken->"+error.getErrorMsg());
    }
}
