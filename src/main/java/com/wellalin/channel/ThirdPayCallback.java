/*
 * Receives the outcome of a channel payment started in ThrChannelSdk.logout and passes its code to
 * the game's callback as {"result":code}. For channels 303–307 and 341–345 it then fills
 * ThrChannelSdk's shared trackingInfo with the order's details and sends a purchase event.
 * trackingInfo is created only in initChannel, so no event is sent before that has run.
 */
package com.wellalin.channel;

import android.app.Activity;
import android.util.Log;

import core.callback.PayCallback;
import sdk.result.ErrorInfo;
import app.tracking.vendor.HtTracker;
import com.jalveren.platform.ResultCallback;
import valvovio.model.ThirdPayInfo;

class ThirdPayCallback implements PayCallback {

        final ThrChannelSdk sdk;
        final ResultCallback callback;
        final ThirdPayInfo payInfo;
        final Activity activity;

        ThirdPayCallback(ThrChannelSdk sdk, ResultCallback callback, ThirdPayInfo payInfo, Activity activity) {
            this.sdk = sdk;
            this.callback = callback;
            this.payInfo = payInfo;
            this.activity = activity;
        }

        @Override
        public void onResult(ErrorInfo info) {
            Log.w(ThrChannelSdk.LOG_TAG, "third_pay:\n"
                    + info.toString());
            callback.onResult("{\"result\":"
                    + info.getCode() + "}");

            // Same channel ranges as initChannel, so purchase events go only to channels that also
            // get the channel-start event.
            if ((ThrChannelSdk.channelId >= 303 && ThrChannelSdk.channelId <= 307) || (ThrChannelSdk.channelId >= 341 && ThrChannelSdk.channelId <= 345)) {
                if (ThrChannelSdk.trackingInfo != null
                        && payInfo != null) {
                    ThrChannelSdk.trackingInfo.setAccountId(payInfo.getAppUserId());
                    // Fields with no counterpart in the pay info are set to empty strings, which
                    // also clears values left by an earlier purchase in the shared record.
                    ThrChannelSdk.trackingInfo.setUserName("");
                    ThrChannelSdk.trackingInfo.setTransactionId(payInfo.getOrderNo());
                    ThrChannelSdk.trackingInfo.setCurrencyAmount(String.valueOf(payInfo.getPrice()));
                    ThrChannelSdk.trackingInfo.setProductId(payInfo.getItemName());
                    ThrChannelSdk.trackingInfo.setProductName("");
                    ThrChannelSdk.trackingInfo.setRemark("");
                    Log.w(ThrChannelSdk.LOG_TAG, "pay onResult: trackingInfo->"
                            + ThrChannelSdk.trackingInfo.toString());
                    HtTracker.getInstance().track(activity,
                            ThrChannelSdk.trackingInfo, HtTracker.EVENT_PURCHASE);
                }
            }
        }
    }
