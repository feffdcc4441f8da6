/*
 * Stand-in for the Cocos2d-x engine's activity (the engine isn't served): it sets the engine's
 * view as content and runs "GL thread" work on the main looper, with no renderer and no game.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;

public abstract class Cocos2dxActivity extends Activity {
    private final Handler glHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.activity = this;
        onInitConfig(this);
        setContentView(onCreateView());
    }

    protected void onInitConfig(Activity activity) {
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (PreferenceManager.OnActivityResultListener listener : Cocos2dxHelper.listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The engine ends with its activity, and the result listeners added for it go too.
     */
    @Override
    protected void onDestroy() {
        Cocos2dxHelper.listeners.clear();
        super.onDestroy();
    }
}
