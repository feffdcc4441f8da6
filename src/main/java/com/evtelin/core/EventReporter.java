/*
 * Builds the parameter map for each event and starts one RequestTask per event. Each public method
 * puts its event code and its own fields, then sendEvent adds the shared app, locale, device and
 * network fields and starts the task, whose result later reaches the given EventCallback. A failed
 * manifest lookup throws NameNotFoundException before any request is started.
 */
package com.evtelin.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ht.htrackingsdklib.Tracking;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static com.evtelin.config.SdkConstants.EVENT_ACTIVE;
import static com.evtelin.config.SdkConstants.EVENT_LOGIN;
import static com.evtelin.config.SdkConstants.EVENT_PAYMENT;
import static com.evtelin.config.SdkConstants.EVENT_REGISTER;
import static com.evtelin.config.SdkConstants.PLATFORM_ANDROID;

/**
 * description:客户端向服务器发送注册等信息类
 * <p>
 */

public class EventReporter {

    /**
     * The activation event carries only the shared fields that sendEvent adds.
     */
    public static void reportActivate(Context context, EventCallback callback) throws PackageManager.NameNotFoundException {
        Map params = new HashMap<String, String>();
        params.put("eventType", EVENT_ACTIVE);
        sendEvent(context, callback, params);
    }

    public static void reportLogin(Context context, EventCallback callback, String uid, String userName) throws PackageManager.NameNotFoundException {
        Map params = new HashMap<String, String>();
        params.put("eventType", EVENT_LOGIN);
        params.put("uid", uid);
        params.put("userName", userName);
        sendEvent(context, callback, params);
    }

    /**
     * The amount is sent as its float text, so 12.5f becomes "12.5" and 1.0f becomes "1.0". The
     * role id goes under the key "charId".
     */
    public static void reportPayment(Context context, EventCallback callback, String uid, String userName, String cpOrderId, float amount, String productName, String serverId, String roleId) throws PackageManager.NameNotFoundException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("eventType", EVENT_PAYMENT);
        params.put("cpOrderId", cpOrderId);
        params.put("amount", String.valueOf(amount));
        params.put("productName", productName);
        params.put("serverId", serverId);
        params.put("charId", roleId);
        params.put("uid", uid);
        params.put("userName", userName);
        sendEvent(context, callback, params);
    }

    /**
     * Passes the caller's map straight through, so sendEvent adds the shared fields into that same
     * map. The map must therefore be mutable and must already hold an "eventType" value.
     */
    public static void reportEvent(Context context, EventCallback callback, Map params) throws PackageManager.NameNotFoundException {
        sendEvent(context, callback, params);
    }

    public static void reportRegister(Context context, EventCallback callback, String uid, String userName) throws PackageManager.NameNotFoundException {
        Map params = new HashMap<String, String>();
        params.put("eventType", EVENT_REGISTER);
        params.put("uid", uid);
        params.put("userName", userName);
        sendEvent(context, callback, params);
    }

    /**
     * The shared fields are put after the event's own fields, so a caller key with the same name,
     * such as "appid" in a custom map, is overwritten. Values may be null, for example mac when no
     * Wi-Fi info is available or network when nothing is connected, and RequestTask sends those as
     * empty strings.
     */
    private static void sendEvent(Context context, EventCallback callback, Map params) throws PackageManager.NameNotFoundException {
        params.put("appid", AppMetaData.getAppId(context));
        params.put("country", Locale.getDefault().getCountry());
        params.put("lang", Locale.getDefault().getDisplayLanguage());
        params.put("operator", DeviceInfo.getSimOperatorName(context));
        params.put("platform", PLATFORM_ANDROID);
        params.put("cpChannelName", AppMetaData.getChannelName(context));
        // Channel read from the APK by the tracking library, sent next to the channel name from
        // the manifest.
        params.put("dynamicChannelName", Tracking.getChannelFromApk(context.getApplicationContext()));
        params.put("mac", DeviceInfo.getMacAddress(context));
        params.put("androidId", DeviceInfo.getAndroidId(context));
        // Calling getImei here also refreshes DeviceInfo.deviceId and subscriberId.
        params.put("imei", DeviceInfo.getImei(context));
        params.put("network", NetworkType.getNetworkType(context));
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("deviceType", Build.MODEL);
        params.put("langCode", Locale.getDefault().getLanguage());

        // Each branch passes the code it switched on as the task's event type, and the default
        // covers custom codes. A missing eventType makes this switch throw NullPointerException.
        switch ((String) params.get("eventType")) {
            case EVENT_ACTIVE:
                // execute runs doInBackground, which only queues a Volley request. The reply
                // arrives later through the listeners, not through this call.
                new RequestTask(context, EVENT_ACTIVE, callback, params).execute(new Void[0]);
                break;

            case EVENT_LOGIN:
                new RequestTask(context, EVENT_LOGIN, callback, params).execute(new Void[0]);
                break;

            case EVENT_REGISTER:
                new RequestTask(context, EVENT_REGISTER, callback, params).execute(new Void[0]);
                break;

            case EVENT_PAYMENT:
                new RequestTask(context, EVENT_PAYMENT, callback, params).execute(new Void[0]);
                break;
            default:
                new RequestTask(context, (String) params.get("eventType"), callback, params).execute(new Void[0]);
        }


    }


}
