/*
 * Receives callbacks from the WeChat OpenSDK for channel 304 and turns them into EventBus
 * ResultEvents. onCreate and onNewIntent pass the intent to IWXAPI.handleIntent, which calls back
 * onResp on this activity. onResp chooses by errCode and response type. A successful auth goes to
 * WxTokenHelper with a WxAuthListener that posts the outcome, pay and share outcomes are posted
 * directly, and a failed auth schedules WxAuthCancelTask. Every onResp ends by finishing the
 * activity.
 */
package com.jalveren.goldtoadfish.baitui304.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import app.wechat.WxTokenHelper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import sdk.event.ResultEvent;
import sdk.result.ErrorInfo;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	static final String LOG_TAG = "thr_wxen";
	
	/**
	 * APP_ID opens the API handle in onCreate and also goes into the token request in onResp;
	 * APP_SECRET is used only in that request.
	 */
	private final static String APP_ID = "YOUR_WECHAT_APP_ID";
	private final static String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;
    /**
     * Channel value that WxAuthListener and WxAuthCancelTask attach to every auth ResultEvent.
     */
    final static String CHANNEL_ID = "304";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w(LOG_TAG, "onCreate");
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        Log.w(LOG_TAG, "api1->" + wxApi.toString());
        
        try {
            // If handleIntent reports false, no callback is awaited and the activity closes at
            // once; otherwise onResp closes it.
            if(!wxApi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch(Exception e)
        {
        	// A thrown exception is only printed, so the activity stays open.
        	e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so later getIntent calls see this one rather than
        // the one from onCreate.
        setIntent(intent);
        // Reuses the handle built in onCreate, so the response reaches onResp of this same
        // instance.
        wxApi.handleIntent(intent, this);
        Log.w(LOG_TAG, "api2->" + wxApi.toString());
    }

	@Override
	public void onReq(BaseReq req)
	{}

	@Override
	public void onResp(BaseResp resp)
	{
		Log.w(LOG_TAG, "wx resp code -> " + resp.errCode);
    	
        // Only errCode 0 counts as success; every other code, including a user cancel, goes to the
        // failure branch.
        switch (resp.errCode) {
        case 0:
        	Log.w(LOG_TAG, "wx resp type -> " + resp.getType());
        	switch(resp.getType()) {
        	case ConstantsAPI.COMMAND_SENDAUTH:
        		Log.w(LOG_TAG, "wxen -> getAccessToken() ");
        		// Nothing is posted here; the auth event is posted by WxAuthListener.onResult once
        		// WxTokenHelper delivers the token result.
        		WxTokenHelper.getInstance().requestAccessToken(this, resp, new WxAuthListener(this), APP_ID, APP_SECRET);
        		break;
        	case ConstantsAPI.COMMAND_PAY_BY_WX:
        		Log.w(LOG_TAG, "微信支付成功回调");
        		// Pay events use type 103 and share events use 102, with ErrorInfo code 0 for
        		// success and 1 for failure.
        		EventBus.getDefault().post(new ResultEvent(new ErrorInfo(0, "wx pay successfully"), 103));
        		break;
        	case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
        		Log.w(LOG_TAG, "微信分享成功回调");
        		EventBus.getDefault().post(new ResultEvent(new ErrorInfo(0, "wx share successfully"), 102));
        		break;
        	default:
        		break;
        	}
        	break;
        default:
        	switch(resp.getType()) {
        	case ConstantsAPI.COMMAND_SENDAUTH:
        		// A failed auth is reported through a main-looper Handler 500 ms later, which
        		// posts code -100; the task does not touch the activity, which is finished by
        		// then.
        		new Handler(this.getMainLooper()).postDelayed(new WxAuthCancelTask(this), 500);
        		break;
        	case ConstantsAPI.COMMAND_PAY_BY_WX:
        		Log.w(LOG_TAG, "微信支付失败回调");
        		EventBus.getDefault().post(new ResultEvent(new ErrorInfo(1, "wx pay failed"), 103));
        		break;
        	case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
        		Log.w(LOG_TAG, "微信分享失败回调");
        		EventBus.getDefault().post(new ResultEvent(new ErrorInfo(1, "wx share failed"), 102));
        		break;
        	default:
        		break;
        	}
        	break;
        }

    	Log.w(LOG_TAG, "->finish");
        // Reached after every branch, so each response ends the activity.
        finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.w(LOG_TAG, "->onDestroy");
		finish();
	}
}
