/*
 * Callback passed to ThrChannelSdk.registerCallback; it ignores every result it receives.
 */
package com.jalveren.fyplatform;

import com.jalveren.platform.ResultCallback;

class NoopSdkListener implements ResultCallback {

    final AppActivity activity;

    NoopSdkListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {

    }
}
