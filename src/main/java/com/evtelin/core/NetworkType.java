/*
 * Describes the active network as a short label for the event parameters, starting from the type
 * name and replacing it with the network's extra info when that is available.
 */
package com.evtelin.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkType {
    /**
     * 获取当前网络信息
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        String extraInfo = null;
        // When there is no active network, the method returns null.
        if (info != null) {
            extraInfo = info.getTypeName();
            switch (info.getType()) {
                // Wi-Fi keeps its type name, and "wifi" is used only when that name is null.
                case ConnectivityManager.TYPE_WIFI:
                    if (extraInfo == null) {
                        extraInfo = "wifi";
                    }
                    break;
                // Mobile prefers the lowercased extra info and otherwise keeps the type name.
                // "mobile" is used only when both are null.
                case ConnectivityManager.TYPE_MOBILE:
                    if (info.getExtraInfo() != null) {
                        extraInfo = info.getExtraInfo().toLowerCase();
                    }
                    if (extraInfo == null) {
                        extraInfo = "mobile";
                    }
                    break;
                // Other types use the lowercased extra info when present and otherwise keep the
                // type name, which may be null.
                default:
                    if (info.getExtraInfo() != null) {
                        extraInfo = info.getExtraInfo().toLowerCase();
                    }
                    break;
            }
        }
        return extraInfo;
    }
}
