package core.util;

import android.content.Context;

/**
 * Text values kept in the app's preferences.
 */
public class SharedPrefs {
    private static final String PREFS_NAME = "thr_sdk_prefs";

    /**
     * Stores the value under the key; a null value removes the key.
     */
    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * The stored value, or null when there is none.
     */
    public static String get(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
