/*
 * Runnable that WXEntryActivity runs 500 ms after a failed auth; it posts an auth ResultEvent with
 * code -100 and CHANNEL_ID.
 */
package com.jalveren.goldtoadfish.baitui304.wxapi;

import android.util.Log;

import sdk.event.ResultEvent;
import sdk.result.ErrorInfo;

import org.greenrobot.eventbus.EventBus;

class WxAuthCancelTask implements Runnable {
	
	final WXEntryActivity activity;
	WxAuthCancelTask(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.w(WXEntryActivity.LOG_TAG, "微信授权失败回调");
		EventBus.getDefault().post(new ResultEvent(new ErrorInfo(-100, "thr_login_cancel"), 101, WXEntryActivity.CHANNEL_ID));
	}

}
