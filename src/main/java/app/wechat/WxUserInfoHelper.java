/*
 * Sends the user-info request that follows a usable token, either a fresh one from saveToken or
 * one the expiry check confirmed. The token and openId go as request parameters, and
 * UserInfoCallback handles the reply.
 */
package app.wechat;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import core.callback.PayCallback;
import core.util.HttpReqWrapper;

/**
 * 微信用户信息
 */
public class WxUserInfoHelper {

    static final String LOG_TAG = "thr_login->wx_us";
    private static WxUserInfoHelper instance = null;

    private WxUserInfoHelper() {}

    public static synchronized WxUserInfoHelper getInstance() {
        if (instance == null) {
            instance = new WxUserInfoHelper();
        }
        return instance;
    }

    /**
     * 发起请求到微信服务器，获取微信用户信息
     * @param context    Activity 上下文
     * @param token      access_token
     * @param openId     用户 openId
     * @param listener   回调结果
     */
    public void fetchUserInfo(final Activity context, String token,String openId, PayCallback listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", token);
        params.put("openid", openId);
        // The token is also handed to UserInfoCallback, which adds it to the success event.
        HttpReqWrapper.getInstance().request(context, WxTokenHelper.apiHost + "/sns/userinfo", params, new UserInfoCallback(this, token, context, listener), false);
    }

}
