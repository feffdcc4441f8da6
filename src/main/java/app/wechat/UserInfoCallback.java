/*
 * Ends the login chain: the user-info reply requested by WxUserInfoHelper.fetchUserInfo becomes a
 * success ResultEvent on the EventBus. The event carries the profile JSON with the access token
 * added. A body that cannot be parsed, or a failed request, restarts authorization through
 * WxLoginHelper. The listener is never called here; it is only handed on to login.
 */
package app.wechat;

import android.app.Activity;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.WxError;
import sdk.result.ErrorInfo;
import core.callback.PayCallback;
import sdk.event.ResultEvent;
import core.util.ChannelUtils;
import core.util.HttpCallbacks;

class UserInfoCallback implements HttpCallbacks.Callback {
    final WxUserInfoHelper helper;
    final String accessToken;
    final Activity activity;
    final PayCallback listener;

    UserInfoCallback(WxUserInfoHelper helper, String accessToken, Activity activity, PayCallback listener) {
        this.helper = helper;
        this.accessToken = accessToken;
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
        // 注入 accessToken，继续 EventBus 通知登录成功
        try {
            JSONObject userJson = new JSONObject(body);
            // Adding the token under accessToken lets the event subscriber receive it with the
            // profile fields in one string.
            userJson.put("accessToken", accessToken);
            String channel = String.valueOf(ChannelUtils.getChannel(activity, "JALVEREN_CHANNEL_SRC_KEY"));
            // Code 0 with the JSON as its message marks success, unlike the -200 and 1 codes
            // posted on failure. The channel is read again here rather than taken from
            // WxLoginHelper.
            EventBus.getDefault().post(new ResultEvent(new ErrorInfo(0, userJson.toString()), 101, channel));
            Log.w(WxUserInfoHelper.LOG_TAG,"WxUserCtrl->登录游戏:userInfo->"+body);
        }catch (Exception e) {
            e.printStackTrace();
            WxLoginHelper.getInstance().login(activity, listener, "7");
            Log.w(WxUserInfoHelper.LOG_TAG,"error==>"+e.toString());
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
        // errmsg is parsed only for logging; login clears the stored tokens before authorizing
        // again.
        WxLoginHelper.getInstance().login(activity, listener, "8");
        Log.e(WxUserInfoHelper.LOG_TAG,"wxErrorInfo-getUserInfo  ==>"+error.getErrorMsg());
    }
}
