/*
 * Passes the result of the login that initWxLogin starts to gameCallback, wrapped as
 * {"result":...}.
 */
package com.wellalin.channel;

import core.callback.PayCallback;
import sdk.result.ErrorInfo;

final class PayResultCallback implements PayCallback {

        @Override
        public void onResult(ErrorInfo error) {
            ThrChannelSdk.gameCallback.onResult("{\"result\":"
                    + error.toString() + "}");
        }

    }
