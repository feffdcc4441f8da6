/*
 * Shared settings: the debug switch read by SdkLog, the endpoint RequestTask builds its request
 * URLs from, the manifest meta-data key parts, and the preference keys for the last login.
 */
package com.evtelin.config;

public class SdkConstants {
    public static boolean debugEnabled = false;
    public static String API_URL = "https://sdk.exampletrack.example/api/api.php";
    public static final String SDK_NAME = "HAITUIDATA";
    public static final String SDK_VERSION = "2.2";
    public static final String CHANNEL_META_KEY_SUFFIX = "_CPCHANNELNAME";
    public static final String APPID_META_KEY_SUFFIX = "_APPID";
    public static final String PLATFORM_ANDROID = "1";

    /**
     * These codes are sent as the eventType parameter, and TrackingSdk also uses "1" as the
     * preference key of the activation flag. reportCustomEvent accepts only numbers above 100,
     * which keeps custom codes apart from these.
     */
    public static final String EVENT_LOGIN = "0";
    public static final String EVENT_ACTIVE = "1";
    public static final String EVENT_REGISTER = "2";
    public static final String EVENT_PAYMENT = "3";
    public static final String KEY_LAST_LOGIN_UID = "LAST_LOGIN_UID";
    public static final String KEY_LAST_LOGIN_USERNAME = "LAST_LOGIN_USERNAME";


}
