package com.jalveren.goldtoadfish.baitui304.wxapi;

import android.util.Log;

import sdk.callback.PayCallback;
import sdk.event.ResultEvent;
import sdk.result.ErrorInfo;

import org.greenrobot.eventbus.c_2;

class WxAuthListener implements PayCallback {
	
	final WXEntryActivity activity;
	
	WxAuthListener(WXEntryActivity a) {
		activity = a;
	}

	@Override
	public void onResult(ErrorInfo result) {
		Log.w("thr_wxen", "微信授权成功回调");
		c_2.a().d(new ResultEvent(result, 101, "304"));
	}

}
