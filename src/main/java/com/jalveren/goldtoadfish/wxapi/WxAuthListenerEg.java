/*
 * PayCallback given to WxTokenHelper after a successful auth response; it forwards the received
 * ErrorInfo as a type-101 ResultEvent carrying the activity's defaultCode.
 */
package com.jalveren.goldtoadfish.wxapi;

import android.util.Log;

import core.callback.PayCallback;
import sdk.event.ResultEvent;
import sdk.result.ErrorInfo;

import org.greenrobot.eventbus.EventBus;

class WxAuthListenerEg implements PayCallback {
	
	final WXEntryActivity activity;
	
	WxAuthListenerEg(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ErrorInfo result) {
		Log.w(WXEntryActivity.LOG_TAG, "微信授权成功回调");
		EventBus.getDefault().post(new ResultEvent(result, 101, activity.defaultCode));
	}

}
