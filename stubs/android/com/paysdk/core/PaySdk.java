/*
 * Stand-in for the LongYou pay SDK (the SDK isn't served): it only logs.
 */
package com.paysdk.core;

import android.app.Activity;
import android.util.Log;

public class PaySdk {
    public static void onActivityCreate(Activity activity) {
        Log.i("PaySdk", "onActivityCreate: " + activity.getClass().getName());
    }
}
