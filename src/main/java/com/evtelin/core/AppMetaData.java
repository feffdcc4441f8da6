/*
 * Reads the app id and channel name from the application's manifest meta-data, using keys formed
 * from the SDK name plus a suffix. EventReporter calls both for every event, and a
 * NameNotFoundException goes back to that caller.
 */
package com.evtelin.core;

import android.content.Context;
import android.content.pm.PackageManager;

import static com.evtelin.config.SdkConstants.APPID_META_KEY_SUFFIX;
import static com.evtelin.config.SdkConstants.CHANNEL_META_KEY_SUFFIX;
import static com.evtelin.config.SdkConstants.SDK_NAME;

public class AppMetaData {


    /**
     * The value goes through SdkLog.toInt, so a missing or non-numeric id becomes "0", and " 42"
     * stored as text becomes "42".
     */
    public static String getAppId(Context context) throws PackageManager.NameNotFoundException {

        return "" + SdkLog.toInt(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.get(SDK_NAME + APPID_META_KEY_SUFFIX));
    }

    /**
     * The value is concatenated as it is, so a missing key gives the text "null" rather than a
     * Java null.
     */
    public static String getChannelName(Context context) throws PackageManager.NameNotFoundException {
        return "" + context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.get(SDK_NAME + CHANNEL_META_KEY_SUFFIX);
    }

}
