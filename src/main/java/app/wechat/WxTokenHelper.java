/*
 * Runs the token stages of WeChat login against apiHost. requestAccessToken trades an
 * authorization code for tokens, checkAccessToken asks whether stored tokens still work, and
 * refreshAccessToken renews them with the stored refresh token. Each request's callback either
 * comes back to saveToken or restarts authorization through WxLoginHelper.login. saveToken writes
 * four token values to SharedPrefs, the same keys that login clears and refreshAccessToken reads,
 * and also starts the user-info request.
 */
package app.wechat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.WxError;
import app.model.WxTokenInfo;
import core.callback.PayCallback;
import core.util.HttpReqWrapper;
import core.util.SharedPrefs;

/**
 * 微信 Token 管理
 */
public class WxTokenHelper {

    private static WxTokenHelper instance = null;
    static final String LOG_TAG = "thr_login->wx_tk";
    /** The WeChat API address; a test or run may point it at a stand-in. */
    public static String apiHost = "https://api.weixin.qq.com";

    private WxTokenHelper() {}

    public static synchronized WxTokenHelper getInstance() {
        if (instance == null) {
            instance = new WxTokenHelper();
        }
        return instance;
    }

    /**
     * 通过 code 获取 access_token
     */
    public void requestAccessToken(Activity context, BaseResp response, PayCallback listener, String appId, String secret) {
        // The response must be a SendAuth.Resp or the cast throws ClassCastException; only whether
        // the code is null is logged.
        String code = ((SendAuth.Resp) response).code;
        Log.w(LOG_TAG,"code ->"+(code == null ? "null" : "***"));
        Map<String, String> params = new HashMap<>();
        params.put("appid", appId);
        params.put("secret", secret);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        Log.w(LOG_TAG,"getAccessToken()->HttpReqWrapper");
        HttpReqWrapper.getInstance().request(context, apiHost + "/sns/oauth2/access_token", params, new AccessTokenCallback(this, context, listener), false);
    }

    /**
     * 检查 access_token 是否过期
     */
    public void checkAccessToken(Activity context,String token, String openId, PayCallback listener, String appId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", token);
        params.put("openid", openId);
        // The token and openId also go to ExpireCheckCallback, so a still-valid token can lead
        // straight to the user-info request.
        HttpReqWrapper.getInstance().request(context, apiHost + "/sns/auth", params, new ExpireCheckCallback(this, context, token, openId, listener, appId), false);
    }

    /**
     * 刷新 access_token
     */
    public void refreshAccessToken(Activity context, PayCallback listener, String appId) {
        String refreshToken = SharedPrefs.get(context.getApplicationContext(), "key_thr_refresh_token");
        // With no stored refresh token, for example after login has cleared the keys, a full
        // authorization starts instead of a request.
        if (TextUtils.isEmpty(refreshToken)) {
            WxLoginHelper.getInstance().login(context, listener, "2");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("appid", appId);
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", refreshToken);
        // RefreshTokenCallback passes a success body back to saveToken, which stores the renewed
        // values.
        HttpReqWrapper.getInstance().request(context, apiHost + "/sns/oauth2/refresh_token", params, new RefreshTokenCallback(this, context, listener), false);
    }

    /**
     * 解析并保存 token，随后获取微信用户信息
     */
    public void saveToken(Activity context, String body, PayCallback listener) {

        // 判断请求是否出错
        if (!isValidResponse(body)) {
            WxError error = new WxError();
            try {
                error.setErrorMsg(new JSONObject(body).getString("errmsg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A body such as {"errcode":1,"errmsg":"bad"} lands here and restarts authorization;
            // errmsg is extracted only for the log.
            WxLoginHelper.getInstance().login(context, listener, "5");
            Log.w(LOG_TAG,"wxErrorInfo  ->"+error.getErrorMsg());
        } else {
            WxTokenInfo tokenInfo = new WxTokenInfo();
            String accessToken = "";
            String refreshToken = "";
            String openid = "";
            String expiresIn = "";
            // 解析 token 信息
            Log.w(LOG_TAG,"result->"+(body == null ? "null" : "***"));
            try {

                JSONObject json = new JSONObject(body);
                tokenInfo.setAccessToken(json.getString("access_token"));
                tokenInfo.setOpenid(json.getString("openid"));
                tokenInfo.setRefreshToken(json.getString("refresh_token"));
                tokenInfo.setExpiresIn(json.getInt("expires_in"));

                // The locals are assigned only after all four fields parse, so if any key is
                // missing they keep their empty-string values.
                accessToken = tokenInfo.getAccessToken();
                refreshToken = tokenInfo.getRefreshToken();
                openid = tokenInfo.getOpenid();
                expiresIn = "" + tokenInfo.getExpiresIn();
                Log.w(LOG_TAG,"tokenInfo->"+tokenInfo.toString());

                // 获取微信用户信息
                Log.w(LOG_TAG,"saveToken()->getUserInfo()");
                // The user-info request starts before the tokens are written below.
                WxUserInfoHelper.getInstance().fetchUserInfo(context, accessToken,openid,listener);
            } catch (Exception e) {
                e.printStackTrace();
                // After a parse failure, login clears the keys and the writes below then store
                // empty strings in all four.
                WxLoginHelper.getInstance().login(context, listener, "4");
                Log.w(LOG_TAG,"========->"+e.toString());
            }
            // 变更本地存储
            Context appContext = context.getApplicationContext();
            // These writes run after both the success path and the exception path of the parse
            // above.
            SharedPrefs.put(appContext,"key_thr_access_token", accessToken);
            SharedPrefs.put(appContext,"key_thr_openid",openid);
            SharedPrefs.put(appContext,"key_thr_refresh_token", refreshToken);
            SharedPrefs.put(appContext,"key_thr_expires_in", "" + expiresIn);
            Log.w(LOG_TAG, "获取token保存至本地:access_token->"+(TextUtils.isEmpty(SharedPrefs.get(appContext, "key_thr_access_token")) ? "empty" : "***"));
        }
    }
    /**
     * 判断返回结果是否有效
     */
    public boolean isValidResponse( String body) {
        // True when the body holds errmsg together with a quoted ok, as in
        // {"errcode":0,"errmsg":"ok"}, or holds neither errcode nor errmsg, as a body of only
        // token fields does. {"errcode":1,"errmsg":"bad"} gives false, and a null body throws
        // NullPointerException.
        return (body.contains("errmsg") && body.contains("\"ok\"") )
                || (!body.contains("errcode") && !body.contains("errmsg"));
    }

}
