package com.jalveren.fyplatform;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.jalveren.fyplatform.util.AppUtils;

/**
 * While it runs, BackgroundCheckRunnable checks on its own thread whether the app went to the
 * background or came back, and each change is logged.
 */
public class CheckBackgroundService extends Service {
    private static final String TAG = "thr_bgcheck";

    volatile boolean isEnabled;
    private Boolean inBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        isEnabled = true;
        new Thread(new BackgroundCheckRunnable(this), TAG).start();
    }

    @Override
    public void onDestroy() {
        isEnabled = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void checkBackground() {
        boolean background = AppUtils.isAppInBackground(this);
        if (inBackground == null || inBackground != background) {
            inBackground = background;
            Log.i(TAG, "app in background: " + background);
        }
    }
}
