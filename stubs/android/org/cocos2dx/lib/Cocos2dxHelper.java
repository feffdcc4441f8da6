/*
 * Stand-in for the Cocos2d-x engine's helper (the engine isn't served): it keeps the engine's
 * activity and the listeners of its activity results.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.preference.PreferenceManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class Cocos2dxHelper {
    static Activity activity;
    static final Set<PreferenceManager.OnActivityResultListener> listeners = new LinkedHashSet<>();

    public static Activity getActivity() {
        return activity;
    }

    public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        listeners.add(listener);
    }
}
