package app.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.wechat.WxLoginHelper;
import app.wechat.WxTokenHelper;
import core.callback.PayCallback;
import core.util.SharedPrefs;

/**
 * Starts a WeChat login: with a stored token it checks that token, else it asks WeChat to
 * authorize.
 */
public class LoginManager {
    private static final String LOG_TAG = "thr_login";
    private static LoginManager instance = null;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * 1 when a WeChat access token and openid are stored, else 0.
     */
    public int checkLocalToken(Activity activity) {
        Context appContext = activity.getApplicationContext();
        if (TextUtils.isEmpty(SharedPrefs.get(appContext, "key_thr_access_token"))
                || TextUtils.isEmpty(SharedPrefs.get(appContext, "key_thr_openid"))) {
            return 0;
        }
        return 1;
    }

    /**
     * localTokenState is what checkLocalToken gave.
     */
    public void login(Activity activity, PayCallback callback, int localTokenState, String appId) {
        Log.w(LOG_TAG, "login: localToken->" + localTokenState);
        if (localTokenState == 1) {
            Context appContext = activity.getApplicationContext();
            WxTokenHelper.getInstance().checkAccessToken(activity, SharedPrefs.get(appContext, "key_thr_access_token"),
                    SharedPrefs.get(appContext, "key_thr_openid"), callback, appId);
        } else {
            WxLoginHelper.getInstance().login(activity, callback, "0");
        }
    }
}
