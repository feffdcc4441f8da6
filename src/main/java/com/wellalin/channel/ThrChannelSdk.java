/*
 * Maps the JalverenSdk entry points onto channel actions. login answers success and then reads the
 * channel number from meta-data, sending a tracking start event for some channels. pay picks an
 * app id by channel code and starts a LoginManager login whose result goes to gameCallback. logout
 * parses an order JSON and starts a payment either through the HDA activity, answered later in
 * onActivityResult, or through the channel with a ThirdPayCallback. queryUser clears the stored
 * token and openid. pay depends on login having run, since channelSrc stays "" until initChannel
 * sets it.
 */
package com.wellalin.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.Base64;
import com.paysdk.core.PaySdk;
import com.jalveren.platform.JalverenSdk;
import com.jalveren.platform.ResultCallback;
import core.util.ChannelUtils;
import app.login.LoginManager;
import app.tracking.model.TrackingInfo;
import app.tracking.vendor.HtTracker;
import core.util.SharedPrefs;
import valvovio.config.PayConfig;
import valvovio.manager.PayManager;
import valvovio.model.ThirdPayInfo;

/**
 * Channel adapter over JalverenSdk. Its state sits in static fields that the callback classes in
 * this package read directly, so the process holds one shared channel state.
 */
public class ThrChannelSdk extends JalverenSdk {

    private static final String CHANNEL_CODE_A = "8000";
    private static final String CHANNEL_CODE_B = "8001";
    private static final String CHANNEL_CODE_C = "646";
    private static final String CHANNEL_CODE_D = "349";
    private static final String CHANNEL_CODE_E = "359";

    private static ThrChannelSdk instance = null;
    private static String appId = "";
    private static Activity currentActivity = null;
    /**
     * Replaced by every pay call and read by PayResultCallback, so a login result reaches the
     * callback of the latest pay.
     */
    static ResultCallback gameCallback = null;
    /**
     * Set at the start of each logout call; onActivityResult hands the HDA payment result to it.
     */
    private ResultCallback pendingCallback;
    private static String channelSrc = "";
    /**
     * Both set in initChannel; ThirdPayCallback reads them to decide on and fill purchase events.
     */
    static TrackingInfo trackingInfo;
    static int channelId;

    public static final String LOG_TAG = "thr_comm";

    /**
     * Written only by ForegroundTracker, which onAppCreate registers.
     */
    boolean isForeground;
    int startedActivityCount;

    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized ThrChannelSdk getInstance() {
        if (instance == null) {
            instance = new ThrChannelSdk();
        }
        return instance;
    }

    private ThrChannelSdk() {
    }

    @Override
    public void login(Activity activity, String argData, ResultCallback callback) {
        // The callback gets result 0 before initChannel runs, whatever that setup then does.
        callback.onResult("{\"result\":0}");
        initChannel(activity);
    }

    /**
     * 自己的一些初始化操作
     **/
    private void initChannel(Activity activity) {
        channelSrc = String.valueOf(ChannelUtils.getChannel(activity,
                "JALVEREN_CHANNEL_SRC_KEY"));
        Log.w(LOG_TAG, "initSDK: channel->" + channelSrc);

        trackingInfo = new TrackingInfo();

        // A meta-data value that is not a decimal integer (or none) is channel 0.
        try {
            channelId = Integer.parseInt(channelSrc);
        } catch (NumberFormatException e) {
            channelId = 0;
        }
        // E.g. meta-data "305" gives channelId 305 and a start event; "308" gives channelId 308
        // and none.
        if ((channelId >= 303 && channelId <= 307) || (channelId >= 341 && channelId <= 345)) {
            HtTracker.getInstance().track(activity, trackingInfo, HtTracker.EVENT_CHANNEL_START);
            Log.w(LOG_TAG, "initSDK: htdata");
        }
    }

    @Override
    public void pay(Activity activity, String argData, ResultCallback callback) {
        currentActivity = activity;
        gameCallback = callback;
        // 按渠道号选择对应的应用id
        switch (channelSrc) {
            // A channel other than these five codes leaves appId unchanged, starts no login and
            // answers result 1.
            case CHANNEL_CODE_A:
                // channelSrc is never null here (it starts as "" and initChannel assigns a
                // String.valueOf result), which a switch on a String needs to avoid a
                // NullPointerException.
                appId = "WECHAT_APP_ID_A";
                initWxLogin(appId);
                break;
            case CHANNEL_CODE_B:
            case CHANNEL_CODE_C:
            case CHANNEL_CODE_D:
            case CHANNEL_CODE_E:
                appId = "WECHAT_APP_ID_B";
                initWxLogin(appId);
                break;
            default:
                callback.onResult("{\"result\":1}");
                break;
        }
    }

    /**
     * Reads currentActivity, so pay assigns it first; the local token state found for that
     * activity is passed to login together with appId.
     */
    private static void initWxLogin(String appId) {
        int localTokenState = LoginManager.getInstance().checkLocalToken(
                currentActivity);
        LoginManager.getInstance().login(currentActivity,
                new PayResultCallback(), localTokenState, appId);
    }

    @Override
    public void queryUser(Activity activity, String argData, ResultCallback callback) {
        // argData is ignored.
        currentActivity = activity;
        // currentActivity is assigned just before, because clearLocalData takes its application
        // context.
        clearLocalData();
        callback.onResult("{\"result\":0}");
    }

    /**
     * 清除本地存储的信息
     */
    private static boolean clearLocalData() {
        Context ctx = currentActivity.getApplicationContext();
        SharedPrefs.put(ctx,
                "key_thr_access_token",
                null);
        SharedPrefs.put(ctx,
                "key_thr_openid",
                null);
        Log.w(LOG_TAG, "清空本地信息");
        return true;
    }

    @Override
    public void exit(Activity activity, String argData, ResultCallback callback) {

    }

    @Override
    public void logout(Activity activity, String argData, ResultCallback callback) {
        Log.w(LOG_TAG, "pay: argData->" + argData);
        // Stored before parsing so onActivityResult can answer this call if the HDA activity
        // returns.
        pendingCallback = callback;
        JSONObject payJson;
        try {
            payJson = JSON.parseObject(argData);
            String appUserId = payJson.getString("userId");
            // A missing itemType or itemPrice unboxes null and throws, and invalid JSON throws in
            // parseObject; the catch below turns both into result 1.
            int itemType = payJson.getInteger("itemType");
            float money = payJson.getFloat("itemPrice");
            String notifyUrl = payJson.getString("notifyUrl");
            String point = payJson.getString("point");
            String orderNo = payJson.getString("orderNo");

            String itemBase64Name = payJson.getString("itemName");
            String payType = payJson.getString("payType");

            // itemName arrives Base64-encoded and is decoded as UTF-8; ThirdPayCallback later
            // sends this decoded text as the tracked product id.
            String itemName = new String(Base64.decodeFast(itemBase64Name), "UTF-8");

            ThirdPayInfo payInfo = new ThirdPayInfo();
            payInfo.setAppUserId(appUserId);
            payInfo.setItemType(itemType);
            payInfo.setPrice(money);
            payInfo.setOrderNo(orderNo);
            payInfo.setNotifyUrl(notifyUrl);
            payInfo.setItemName(itemName);
            payInfo.setPoint(point);
            payInfo.setExtOrderNo(orderNo);
            payInfo.setPayType(payType);

            // HDA is chosen only when payType is not "IAPPY" and the notify name derived from
            // notifyUrl equals the configured HDA notify; payType "IAPPY" always goes to
            // payByChannel.
            boolean isHDA = false;
            if (!"IAPPY".equals(payType)) {
                if (PayConfig.NotifyConfig.hdaPayNotify.equals(PayManager.notifyName(notifyUrl))) {
                    isHDA = true;
                }
            }

            if (isHDA) {
                // No callback is passed here; the outcome arrives in onActivityResult and goes to
                // pendingCallback.
                PayManager.getInstance().payByHdaActivity(activity,
                        payInfo);
                Log.w(LOG_TAG, "pay: HDA pay");
            } else {
                PayManager.getInstance().payByChannel(activity, payInfo,
                        new ThirdPayCallback(this, callback, payInfo, activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(LOG_TAG, "err==>" + e.toString());
            callback.onResult("{\"result\":1}");

        }
    }

    @Override
    public void submitRoleInfo(Activity activity, String argData,
                               ResultCallback callback) {
    }

    @Override
    protected void initSdk(Activity activity, String appParams) {
    }


    @Override
    public void onExitHook(Activity activity, String argData) {
        super.onExitHook(activity, argData);

        // Reads the channel again into a local that hides the static field, so this check works
        // even if login never ran.
        String channelSrc = String.valueOf(ChannelUtils.getChannel(activity,
                "JALVEREN_CHANNEL_SRC_KEY"));
        if ("371".equals(channelSrc)) {
            PaySdk.onActivityCreate(activity);
            Log.i(LOG_TAG, "调用龙游支付sdk-->onActivityCreate");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.w(LOG_TAG, "onActivityResult: requestcode->"
                + requestCode + ",resultCode->" + resultCode);
        try {
            // Only the HDA request code with result code 20101 is forwarded, and the "payCallback"
            // extra is passed on unchanged. A null data or pendingCallback throws inside the try
            // and is only printed.
            if (requestCode == PayManager.HDA_PAY_REQUEST_CODE
                    && resultCode == 20101) {
                String payCallBackStr = data.getStringExtra("payCallback");
                Log.w(LOG_TAG, "onActivityNewIntent: pay callback->" + payCallBackStr);
                pendingCallback.onResult(payCallBackStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAppCreate(Application app) {
        // Lifecycle callbacks exist from API 14 on; on older versions no ForegroundTracker is
        // registered and isForeground stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            app.registerActivityLifecycleCallbacks(new ForegroundTracker(this));
        }
    }
}
