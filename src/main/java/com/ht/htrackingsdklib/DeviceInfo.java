/*
 * Builds a device registration request. The constructor reads the Android ID once and keeps it
 * with the channel and app values. toString joins them into URL-encoded query params and appends
 * an MD5 sign computed over the same values plus the secret, which is not itself sent. The sign is
 * recomputed on each call, so equal values always give the same URL.
 */
package com.ht.htrackingsdklib;

import android.content.Context;
import android.provider.Settings;

import com.lannodex.bbnpay.mobile.util.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The device registration request: toString() is its GET URL.
 */
class DeviceInfo {
    private final String url;
    private final String deviceId;
    private final String channel;
    private final String appKey;
    private final String appName;
    private final String appSecret;

    DeviceInfo(Context context, String url, String channel, String appKey, String appName, String appSecret) {
        this.url = url;
        // ANDROID_ID is read once, here; later calls to toString reuse it.
        this.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.channel = channel;
        this.appKey = appKey;
        this.appName = appName;
        this.appSecret = appSecret;
    }

    /**
     * url?deviceid=..&channel=..&appkey=..&appname=..&sign=.., the sign being the MD5 of the
     * device id, channel, app key and app name followed by the secret.
     */
    @Override
    public String toString() {
        // String concatenation here and String.valueOf in the query both turn a null value into
        // the text "null". The signed and the sent values therefore match even when one is
        // missing.
        String sign = MD5.getMessageDigest((deviceId + channel + appKey + appName + appSecret).getBytes(StandardCharsets.UTF_8));
        try {
            return url + "?deviceid=" + URLEncoder.encode(String.valueOf(deviceId), "UTF-8")
                    + "&channel=" + URLEncoder.encode(String.valueOf(channel), "UTF-8")
                    + "&appkey=" + URLEncoder.encode(String.valueOf(appKey), "UTF-8")
                    + "&appname=" + URLEncoder.encode(String.valueOf(appName), "UTF-8")
                    + "&sign=" + sign;
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this is not expected to run; it is rethrown unchecked
            // because toString cannot declare the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
