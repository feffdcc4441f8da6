/*
 * Application class that keeps itself in a static field for getInstance, which returns null until
 * onCreate runs. ThrChannelSdk.init runs here in every process of the app, and AppActivity calls
 * init again with the activity.
 */
package com.jalveren.fyplatform;

import android.content.res.Configuration;

import com.jalveren.platform.util.ProcessUtil;
import com.wellalin.channel.ThrChannelSdk;

public class GlobalApp extends BaseApp {

    private static GlobalApp instance;

    public static GlobalApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        String processName = ProcessUtil.getProcessName(instance, android.os.Process.myPid());
        boolean isMainProc = getPackageName().equals(processName);
        if (isMainProc) {
        }
        ThrChannelSdk.getInstance().init(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

}
