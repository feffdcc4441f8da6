/*
 * Gathers device and network identifiers for event parameters: the telephony identity and operator
 * name from one lazily created TelephonyManager kept in a static field, the Wi-Fi MAC address, and
 * the Android ID. As a side effect, getImei also refreshes the public static deviceId and
 * subscriberId fields.
 */
package com.evtelin.core;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo {
    static TelephonyManager telephonyManager;

    public static String deviceId;
    public static String subscriberId;

    /**
     * The shared TelephonyManager is created on first use from whichever context is passed, and
     * later calls reuse it. Each call overwrites deviceId and subscriberId with fresh readings.
     */
    public static String getImei(Context context) {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        deviceId = telephonyManager.getDeviceId();
        subscriberId = telephonyManager.getSubscriberId();
        return deviceId;
    }

    /**
     * Uses the same lazily created TelephonyManager as getImei, so whichever of the two runs first
     * creates it.
     */
    public static String getSimOperatorName(Context context) {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager.getSimOperatorName();
    }

    /**
     * 取不到值时返回null
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        // 获取wifi管理器
        WifiManager wifiMng = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiMng == null) {
            return null;
        }
        // 获取wifi连接信息
        WifiInfo wifiInfo = wifiMng.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }
        return wifiInfo.getMacAddress();
    }

    /**
     * Falls back to the literal "unknow" when no ID is stored, so the androidId parameter is never
     * null.
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "unknow";
        }
        return androidId;
    }

}
