/*
 * PayCallback given to WxTokenHelper after a successful auth response; it forwards whatever
 * ErrorInfo it receives as a type-101 ResultEvent tagged with CHANNEL_ID.
 */
package com.jalveren.goldtoadfish.baitui304.wxapi;

import android.util.Log;

import core.callback.PayCallback;
import sdk.event.ResultEvent;
import sdk.result.ErrorInfo;

import org.greenrobot.eventbus.EventBus;

class WxAuthListener implements PayCallback {
	
	final WXEntryActivity activity;
	
	WxAuthListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ErrorInfo result) {
		Log.w(WXEntryActivity.LOG_TAG, "微信授权成功回调");
		EventBus.getDefault().post(new ResultEvent(result, 101, WXEntryActivity.CHANNEL_ID));
	}

}
