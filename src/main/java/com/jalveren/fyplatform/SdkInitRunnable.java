/*
 * Sends the SDK init result to native code as "sdkInited"; SdkInitListener runs it on the GL
 * thread.
 */
package com.jalveren.fyplatform;

import com.jalveren.fyplatform.jni.JniComm;

class SdkInitRunnable implements Runnable {

    final SdkInitListener sdkListener;

    final String resultJson;

    SdkInitRunnable(SdkInitListener sdkListener, String resultJson) {
        this.sdkListener = sdkListener;
        this.resultJson = resultJson;
    }

    @Override
    public void run() {
        // A null result is replaced by {"result":0}, so native code gets a non-null JSON string.
        JniComm.callNativeMethodAyscResp("sdkInited", resultJson != null ? resultJson : "{\"result\":0}");
    }
}
