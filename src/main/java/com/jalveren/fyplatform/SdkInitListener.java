/*
 * Receives ThrChannelSdk's init result and posts it to the GL thread as an SdkInitRunnable. It
 * uses the activity from getThiz rather than its own field.
 */
package com.jalveren.fyplatform;

import com.jalveren.platform.ResultCallback;

class SdkInitListener implements ResultCallback {

    final AppActivity activity;

    SdkInitListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {

        AppActivity.getThiz().runOnGLThread(new SdkInitRunnable(this, data));
    }
}
