/*
 * Handles the reply of the stored-token check sent by WxTokenHelper.checkAccessToken. If
 * isValidResponse accepts the body, the stored token still works, so user info is fetched with the
 * token and openId captured at construction. Any other body leads to refreshAccessToken with the
 * captured appId. A request failure drops the stored tokens and restarts authorization.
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
 * 检查本地token是否过期的回调
 */
class ExpireCheckCallback implements HttpCallbacks.Callback {
    final WxTokenHelper helper;
    final Activity activity;
    final String accessToken;
    final String openId;
    final PayCallback listener;
    final String appId;

    /**
     * All values are captured once per request; appId is needed only by the refresh branch.
     */
    ExpireCheckCallback(WxTokenHelper helper, Activity activity, String accessToken, String openId, PayCallback listener, String appId) {
        this.helper = helper;
        this.activity = activity;
        this.accessToken = accessToken;
        this.openId = openId;
        this.listener = listener;
        this.appId = appId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String body) {
        // 本地token是否过期
        if (helper.isValidResponse(body)) {
            // 有效期内，直接获取用户信息
            WxUserInfoHelper.getInstance().fetchUserInfo(activity, accessToken, openId, listener);
            Log.w(WxTokenHelper.LOG_TAG,"本地token未过期:result ->"+body);
        } else {
            // 刷新token
            WxTokenHelper.getInstance().refreshAccessToken(activity, listener, appId);
            Log.w(WxTokenHelper.LOG_TAG,"本地token已过期:result ->"+body);
        }
    }

    @Override
    public void onFailure(int errorNo, String body) {
        WxError error = new WxError();
        try {
            error.setErrorMsg(new JSONObject(body).getString("errmsg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // login clears the four stored token keys before it starts a new authorization; the flag
        // only appears in its log.
        WxLoginHelper.getInstance().login(activity, listener, "1");
        Log.w(WxTokenHelper.LOG_TAG,"wxErrorInfo-isExpireAccessToken  ->"+error.getErrorMsg());
    }
}
