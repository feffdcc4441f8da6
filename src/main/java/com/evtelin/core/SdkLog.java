/*
 * Small helpers: a lenient integer parser, and a logger that writes at error level only while
 * debugEnabled is set.
 */
package com.evtelin.core;

import android.util.Log;

import static com.evtelin.config.SdkConstants.SDK_VERSION;
import static com.evtelin.config.SdkConstants.debugEnabled;

public class SdkLog {
    public static String TAG = "EXAMPLETRACK_V" + SDK_VERSION;

    /**
     * Returns 0 for null or unparsable input; for example " 7 " gives 7 and "7a" gives 0.
     */
    public static int toInt(Object value) {
        int result = 0;
        if (value != null) {
            try {
                result = Integer.valueOf(value.toString().trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void log(String text) {
        if (debugEnabled) {
            Log.e(TAG, text);
        }
    }
}
