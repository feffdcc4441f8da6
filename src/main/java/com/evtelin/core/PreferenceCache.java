/*
 * Stores and reads single values in the private "htdata_cache" preferences file, choosing the
 * typed accessor from the runtime class of the value or the default. TrackingSdk uses it for the
 * activation flag and the last login identity.
 */
package com.evtelin.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * description:客户端将注册信息缓存到SharedPreferences类中
 * <p>
 */

public class PreferenceCache {

    /**
     * value must be non-null, because its class name picks the editor method. A value of a type
     * other than String, Integer, Boolean, Float or Long writes nothing but still commits. commit
     * writes synchronously, so the value is saved before this method returns.
     */
    public static void put(Context context, String key, Object value) {

        String simpleName = value.getClass().getSimpleName();
        SharedPreferences preferences = context.getSharedPreferences("htdata_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if ("String".equals(simpleName)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(simpleName)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(simpleName)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(simpleName)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(simpleName)) {
            editor.putLong(key, (Long) value);
        }
        editor.commit();
    }

    /**
     * The default's class picks both the accessor and the type returned, so get(ctx, key, true)
     * returns a Boolean. Reading a key that was stored with another type makes the accessor throw
     * ClassCastException, and an unsupported default type returns null.
     */
    public static Object get(Context context, String key, Object defValue) {

        String simpleName = defValue.getClass().getSimpleName();
        SharedPreferences preferences = context.getSharedPreferences("htdata_cache", Context.MODE_PRIVATE);
        if ("String".equals(simpleName)) {
            return preferences.getString(key, (String) defValue);
        } else if ("Integer".equals(simpleName)) {
            return preferences.getInt(key, (Integer) defValue);
        } else if ("Boolean".equals(simpleName)) {
            return preferences.getBoolean(key, (Boolean) defValue);
        } else if ("Float".equals(simpleName)) {
            return preferences.getFloat(key, (Float) defValue);
        } else if ("Long".equals(simpleName)) {
            return preferences.getLong(key, (Long) defValue);
        } else {
            return null;
        }
    }

}
