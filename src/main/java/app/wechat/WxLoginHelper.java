/*
 * Starts WeChat authorization for the app id that matches the build's channel. login clears the
 * four stored token keys and records the channel. startLogin then maps the channel to an app id,
 * and sendAuthRequest registers that id, checks that WeChat is installed and sends the
 * authorization request. The token callbacks and WxTokenHelper call login with a flag whenever a
 * token step fails, so it is also their common recovery path. Failures here are posted as
 * ResultEvents, except an unlisted channel, which does nothing.
 */
package app.wechat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import sdk.result.ErrorInfo;
import core.callback.PayCallback;
import sdk.event.ResultEvent;
import core.util.ChannelUtils;
import core.util.SharedPrefs;

/**
 * 微信登录辅助类——发起授权
 * 按渠道读取 AppId
 */
public class WxLoginHelper {
    private static final String LOG_TAG = "thr_login->wx_lg";

    private static WxLoginHelper instance = null;

    public static synchronized WxLoginHelper getInstance() {
        if (instance == null) {
            instance = new WxLoginHelper();
        }
        return instance;
    }
    private WxLoginHelper() {}

    public IWXAPI api;
    /**
     * Set on every login call and read by startLogin and the no_thr_app event, so login must run
     * first.
     */
    private String channel = "";

    /**
     * 发起微信登录授权
     * @param context  Activity 上下文
     * @param listener 结果回调
     * @param flag     登录来源标记
     */
    public void login(Activity context, PayCallback listener, String flag) {
        Context appContext = context.getApplicationContext();
        channel = String.valueOf(ChannelUtils.getChannel(context, "JALVEREN_CHANNEL_SRC_KEY"));
        // Clearing these keys makes a later refreshAccessToken find no refresh token and fall back
        // to login until saveToken writes new values.
        SharedPrefs.put(appContext,"key_thr_access_token",null);
        SharedPrefs.put(appContext,"key_thr_openid",null);
        SharedPrefs.put(appContext,"key_thr_refresh_token",null);
        SharedPrefs.put(appContext,"key_thr_expires_in",null);
        // The flag is used only in this log line.
        Log.w(LOG_TAG,"flag===>"+flag+",授权前清空本地信息:access_token==>"+SharedPrefs.get(appContext,"key_thr_access_token")+",openId==>"+SharedPrefs.get(appContext,"key_thr_openid"));

        try {
            startLogin(context,listener);
            Log.w(LOG_TAG,"微信授权");
        } catch (Exception e) {
            // Exceptions from registering or sending are reported as a generic failure event with
            // code 1.
            e.printStackTrace();
            EventBus.getDefault().post(new ResultEvent(new ErrorInfo(1, "thr_login_failed"), 101, channel));
            Log.w(LOG_TAG,"微信授权失败");
        }
    }

    /**
     * 根据渠道选择对应 AppId 并调起微信授权
     * @param context  Activity 实例
     * @param listener 回调监听
     */
    private void startLogin(final Activity context, final PayCallback listener) {
        Log.w(LOG_TAG,"channel->"+channel);
        switch (channel) {

            case "8000":
                sendAuthRequest(context, listener, "YOUR_WX_APP_ID_2");
                break;

            case "304":
                sendAuthRequest(context, listener, "YOUR_WX_APP_ID_1");
                break;
            case "8001":
            case "646":
            case "349":
            case "359":
                sendAuthRequest(context, listener, "YOUR_WX_APP_ID_3");
                break;
            // An unlisted channel sends no request and posts no event.
            default:
                break;
        }
    }

    /**
     * 注册微信并发送授权请求
     * @param context  Activity 实例
     * @param listener 回调监听
     * @param appId    微信AppId
     */
    private void sendAuthRequest(Activity context, final PayCallback listener, String appId) {
        // 注册 AppId
        api = WXAPIFactory.createWXAPI(context, appId, false);
        // Each call creates and registers a fresh IWXAPI and replaces the public api field.
        api.registerApp(appId);
        Log.w(LOG_TAG,"registerApp success:api ==>"+api.toString());
        // 检查微信客户端是否安装
        if (!api.isWXAppInstalled()) {
            Log.w(LOG_TAG,"no_thr_app");
            EventBus.getDefault().post(new ResultEvent(new ErrorInfo(-200, "no_thr_app"), 101, channel));
            return;
        }
        // 发送授权请求
        SendAuth.Req req = new SendAuth.Req();
        // The reply does not come back to this method; requestAccessToken later reads the code
        // from the SendAuth.Resp.
        req.scope = "snsapi_userinfo";
        req.state = "thr_login_for_PU";
        api.sendReq(req);
        Log.w(LOG_TAG,"scope ==>"+req.scope+",state ==>" +req.state);
    }
}
