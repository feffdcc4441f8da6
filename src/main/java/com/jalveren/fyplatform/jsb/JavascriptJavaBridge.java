package com.jalveren.fyplatform.jsb;

import android.util.Log;

import com.jalveren.fyplatform.AppActivity;
import com.jalveren.fyplatform.jni.JniComm;
import com.jalveren.fyplatform.util.ImageHelper;
import com.jalveren.platform.ResultCallback;
import com.wellalin.channel.ThrChannelSdk;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import app.wechat.WxShareHelper;

/**
 * The class the game's scripts call (static methods, as the engine requires), and the calls back
 * into the scripts.
 */
public class JavascriptJavaBridge {
    private static final String TAG = "thr_jsb";

    /**
     * Results that reach the scripts another way (as AppActivity's events) are only logged.
     */
    private static final ResultCallback LOG_ONLY = new ResultCallback() {
        @Override
        public void onResult(String jsonStr) {
            Log.w(TAG, "result->" + jsonStr);
        }
    };

    public static void toJSCmdLogin(String json) {
        toJS(JniComm.script("JavascriptJavaBridge.toJSCmdLogin", json));
    }

    public static void toJSCmdWxPay(String json) {
        toJS(JniComm.script("JavascriptJavaBridge.toJSCmdWxPay", json));
    }

    private static void toJS(final String script) {
        AppActivity.getThiz().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * Sets the channel up, then starts the WeChat login; its result reaches the scripts through
     * toJSCmdLogin.
     */
    public static void handleWXLogin(String json) {
        ThrChannelSdk.getInstance().login(AppActivity.getThiz(), json, LOG_ONLY);
        ThrChannelSdk.getInstance().pay(AppActivity.getThiz(), json, LOG_ONLY);
    }

    /**
     * Clears the stored WeChat token.
     */
    public static void handleWXLogout() {
        ThrChannelSdk.getInstance().queryUser(AppActivity.getThiz(), "", LOG_ONLY);
    }

    /**
     * Pays with the pay JSON; the result reaches the scripts through toJSCmdWxPay.
     */
    public static void pay(String json) {
        ThrChannelSdk.getInstance().logout(AppActivity.getThiz(), json, new ResultCallback() {
            @Override
            public void onResult(String jsonStr) {
                toJSCmdWxPay(jsonStr);
            }
        });
    }

    public static void share(String json) {
        WxShareHelper.getInstance().share(AppActivity.getThiz(), json, null);
    }

    public static void takePhoto() {
        ImageHelper.takePhoto(AppActivity.getThiz());
    }

    public static void pickImage() {
        ImageHelper.pickImage(AppActivity.getThiz());
    }
}
