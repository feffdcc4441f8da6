/*
 * Hosts the Cocos2d-x game and bridges it to a channel SDK, the network state and image results.
 * onCreate wires these up in order: the connectivity receiver, the ActivityResultHandler, a
 * background service, EventBus registration and SDK init. Lifecycle callbacks then forward to
 * ThrChannelSdk, and onDestroy undoes the registrations. SDK results arrive as ResultEvent
 * objects, are stored in fields and are routed by fun type and channel to JavascriptJavaBridge or
 * JniComm. Network changes are reduced to a type code and sent to native code on the GL thread.
 */
package com.jalveren.fyplatform;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jalveren.fyplatform.jni.JniComm;
import com.jalveren.fyplatform.jsb.JavascriptJavaBridge;
import com.jalveren.fyplatform.util.LocationHelper;
import com.wellalin.channel.ThrChannelSdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import sdk.event.ResultEvent;
import sdk.result.ErrorInfo;

public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "thr_appact";

    /**
     * Static, so it lasts as long as the process. It holds the last ConnectivityManager type seen,
     * or -1 when there is no connection, and lets the receiver skip repeat broadcasts for the same
     * type.
     */
    private static int prevConnType = -1;

    private ConnectivityReceiver connectivityReceiver;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    private JavascriptJavaBridge javascriptJavaBridge;

    public static final int TAKE_PHOTO_REQUEST_CODE = 1;

    /**
     * Set in onCreate and read by static callers such as SdkInitListener and by
     * onThirdSdkInfoEvent. It points at the most recently created activity.
     */
    private static AppActivity thiz = null;

    private static String channel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // thiz must be set before the EventBus registration below, which passes getThiz(), and
        // before initSDK, whose init listener posts through getThiz().
        thiz = this;

        setKeepScreenOn(true);

        javascriptJavaBridge = new JavascriptJavaBridge();

        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
        handleConnection();

        // listener is built by a field initializer, which runs before onCreate, so it is non-null
        // here.
        Cocos2dxHelper.addOnActivityResultListener(listener);

        startService(new Intent(this, CheckBackgroundService.class));

        EventBus.getDefault().register(getThiz());
        //初始化sdk
        initSDK();

        ThrChannelSdk.getInstance().onCreate(this, "");

        Log.w(TAG,"onCreate");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ThrChannelSdk.getInstance().onRestart(this, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThrChannelSdk.getInstance().onResume(this, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThrChannelSdk.getInstance().onPause(this, "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ThrChannelSdk.getInstance().onStop(this,"");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(connectivityReceiver);

        ThrChannelSdk.getInstance().onDestroy(this,"");

        stopService(new Intent(this, CheckBackgroundService.class));

        // Pairs with the register call in onCreate, which passed this same instance through
        // getThiz().
        EventBus.getDefault().unregister(this);
        Log.w(TAG, "onDestroy-->EventBus取消注册成功");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThrChannelSdk.getInstance().onAttachedToWindow(this, "");
    }

    public static AppActivity getThiz() {
        return thiz;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ThrChannelSdk.getInstance().onNewIntent(this,"",intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to ThrChannelSdk after super, whether or not the image handler
        // acted on it.
        ThrChannelSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    PreferenceManager.OnActivityResultListener listener = new ActivityResultHandler(this);

    private void initSDK() {

        // init(this) runs before initSdk and registerCallback. initSdk reports through
        // SdkInitListener, which forwards the result to native code as "sdkInited", while the
        // general callback ignores its data.
        ThrChannelSdk.getInstance().init(this);

        ThrChannelSdk.getInstance().initSdk(this, "", new SdkInitListener(this));
        ThrChannelSdk.getInstance().registerCallback(this, "", new NoopSdkListener(this));
    }

    /**
     * Values from the last event, kept in fields so loginByWxToJS can read them. When an event
     * has no callback info, eventCode and eventObj keep their previous values.
     */
    private int eventCode;
    private String openId="", unionId="";
    private Object eventObj;
    private ErrorInfo eventCallbackInfo;
    String eventResult;
    private int eventFunType;
    private String eventChannel;

//    回调响应事件
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onThirdSdkInfoEvent(ResultEvent resultEvent) {
        // Runs on an EventBus background thread. The event's values are stored first so
        // loginByWxToJS can read them. Fun type 101 dispatches by channel, 103 sends {"result":0}
        // to the native logout method on the GL thread, and 104 forwards the pay result string to
        // JS on the UI thread for the listed channels. Any other type or channel is ignored.
        eventCallbackInfo = resultEvent.getCallbackInfo();
        eventFunType = resultEvent.getFunType();
        eventChannel = resultEvent.getChannel();
        eventResult = resultEvent.getResult();
        Log.w(TAG,"eventChannel->"+eventChannel);
        if (eventCallbackInfo!=null) {
            eventCode = eventCallbackInfo.getCode();
            eventObj = eventCallbackInfo.getData();
            Log.w(TAG, "eventCallbackInfo->" + eventCallbackInfo);
        }
        // Fun type 101 calls JavascriptJavaBridge directly from this background thread, while 103
        // and 104 post their work to the GL and UI threads.
        switch (eventFunType){
            case 101:{
                // Unlisted channels are dropped.
                switch (eventChannel){
                    // These channels go through loginByWxToJS, which parses eventObj.
                    case "304":
                    case "8000":
                    case "8001":
                    case "646":
                    case "349":
                    case "359":
                        loginByWxToJS();//微信登录及渠道中的微信登录
                        break;
                    // These channels pass the raw result string straight to JS.
                    case "324":
                    case "418":
                    case "419":
                    case "420":
                    case "421":
                    case "422":
                    case "522":
                    case "523":
                    case "654":

                        //其它渠道的登录
                        JavascriptJavaBridge.toJSCmdLogin(resultEvent.getResult());
                        Log.w(TAG, "其他:\n"+resultEvent.getResult());
                        break;
                }

            }break;

            case 103:{

                getThiz().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        com.alibaba.fastjson.JSONObject json=new com.alibaba.fastjson.JSONObject();
                        json.put("result",0);
                        String retJson= JSON.toJSONString(json);
                        JniComm.callNativeMethodOnResp(JniComm.MethodNameLYLogout,retJson, true);
                    }
                });

            }break;

            case 104:{
                switch (eventChannel){
                    case "320":
                    case "531":
                    case "417":
                    case "489":
                    case "356":
                    case "663":
                    case "690":
                    case "720":

                        // Copied to a final local so the UI-thread runnable sends this event's
                        // result even if a later event overwrites eventResult first.
                        final String payResult = eventResult;
                        getThiz().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JavascriptJavaBridge.toJSCmdWxPay(payResult);
                            }
                        });
                        break;
                }
            }break;
        }
    }

    /**
     * Parses the string form of eventObj as JSON and sends {"result": eventCode, "userid":
     * unionid, "openid": openid} to JS. Any failure, including a null eventObj or a missing
     * "openid" or "unionid" key, lands in the catch.
     */
    private void loginByWxToJS() {
        try {
            JSONObject wxJson = new JSONObject(eventObj.toString());
            Log.w(TAG, "wxJson ->" + wxJson.toString());

            openId = wxJson.getString("openid");
            unionId = wxJson.getString("unionid");
            Log.w(TAG, "openId ->" + openId);

            //java向js传登录参数
            com.alibaba.fastjson.JSONObject jsonParams = new com.alibaba.fastjson.JSONObject();
            jsonParams.put("result", eventCode);
            // userid carries the unionid value, not the openid.
            jsonParams.put("userid", String.valueOf(unionId));
            jsonParams.put("openid", String.valueOf(openId));
            String jsonResult = jsonParams.toJSONString();
            JavascriptJavaBridge.toJSCmdLogin(jsonResult);
            Log.w(TAG, "appact" + "->登录游戏:" + jsonResult);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "异常回调在此:\n" + e.toString());
            // The catch maps markers in the exception text to result codes: "thr_login_cancel"
            // gives -100, "no_thr_app" gives -200, "thr_login_failed" gives 1, and anything else
            // gives -300.
            if (e.toString().contains("thr_login_cancel")) {
                JavascriptJavaBridge.toJSCmdLogin("{\"result\":-100}");
            } else if (e.toString().contains("no_thr_app")) {
                JavascriptJavaBridge.toJSCmdLogin("{\"result\":-200}");
            } else if (e.toString().contains("thr_login_failed")) {
                JavascriptJavaBridge.toJSCmdLogin("{\"result\":1}");
            } else {
                // In the fallback, an eventCode of 0 first triggers handleWXLogout. Then -300 is
                // sent and handleWXLogin(null) is called in every fallback case.
                if (eventCode == 0) {
                    JavascriptJavaBridge.handleWXLogout();
                }
                JavascriptJavaBridge.toJSCmdLogin("{\"result\":-300}");
                JavascriptJavaBridge.handleWXLogin(null);

            }
        }
    }

    @Override
    protected void onInitConfig(Activity thiz) {
        LocationHelper.start(thiz);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(this);

        // Requests 8 bits each for red, green, blue and alpha, a 24-bit depth buffer and an 8-bit
        // stencil buffer.
        view.setEGLConfigChooser(8, 8, 8, 8, 24, 8);
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up connectivityManager for the receiver, which ignores all broadcasts while it is null.
     * At startup a live connection only records its type and sends no notice; no connection
     * records -1 and reports it.
     */
    private void handleConnection() {
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return;
        }

        networkInfo = connectivityManager.getActiveNetworkInfo();
        if (null != networkInfo && networkInfo.isConnected()) {
            prevConnType = networkInfo.getType();
        } else {
            prevConnType = -1;
            onConnectionChange(-1);
        }
    }

    protected void onConnectionChange(int connType) {
        // 0 无网络, 1 wifi, 2 移动网络, 3 其它
        int networkType = 3;
        switch (connType) {
            case -1:
                networkType = 0;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                networkType = 2;
                break;
            case ConnectivityManager.TYPE_WIFI:
                networkType = 1;
                break;
        }

        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("type", networkType + "");
        final String dataStr = com.alibaba.fastjson.JSON.toJSONString(data);

        // The native call is posted to the GL thread, while the receiver that triggers it runs on
        // the main thread.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JniComm.callNativeMethodOnResp("onNetStatusChanged", dataStr, false);
            }
        });
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A connected network is reported only when its type differs from prevConnType, so a
            // Wi-Fi to Wi-Fi reconnect sends nothing. A broadcast with no connection reports -1
            // every time, even when -1 was already the last value.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && null != connectivityManager) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
                if (null != networkInfo && networkInfo.isConnected()) {
                    int type = networkInfo.getType();
                    if (prevConnType != type) {
                        Log.i(AppActivity.class.getSimpleName(), "Network state has been changed: connType=" + type);
                        onConnectionChange(type);
                        prevConnType = type;
                    }
                } else {
                    onConnectionChange(-1);
                    prevConnType = -1;
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved and restored state is passed to ThrChannelSdk after the framework's own handling.
        ThrChannelSdk.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ThrChannelSdk.getInstance().onRestoreInstanceState(savedInstanceState);

    }
}
