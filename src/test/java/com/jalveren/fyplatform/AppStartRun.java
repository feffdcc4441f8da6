package com.jalveren.fyplatform;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The README's start command, not a test: starts the app in its host (Robolectric) as Android
 * does, GlobalApp then AppActivity through create, start and resume, switches the device to
 * Wi-Fi, takes the activity back down, and prints each script call that reached the game.
 * Run: mvn -q test -Dtest=AppStartRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartRun {

    @Test
    public void start() {
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).create().start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        app.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Script calls that reached the game:");
        for (String script : Cocos2dxJavascriptJavaBridge.evaluated) {
            System.out.println("  " + script);
        }
    }
}
