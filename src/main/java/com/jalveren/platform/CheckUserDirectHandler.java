/*
 * HTTP callback for loginWithSdkToken. The reply is checked only for its code: 0 yields result 0
 * with the request's own accountId as userid, while any other code, a body that fails to parse, or
 * a transport failure yields {"result":1}.
 */
package com.jalveren.platform;

import android.util.Log;

import core.util.HttpCallbacks;
import com.jalveren.platform.entity.LoginRequest;

import org.json.JSONException;
import org.json.JSONObject;

class CheckUserDirectHandler implements HttpCallbacks.Callback {
	final BaseSdk sdk;
	final LoginRequest loginParam;
	final ResultCallback callback;

	CheckUserDirectHandler(BaseSdk sdk, LoginRequest loginParam, ResultCallback callback) {
		this.sdk = sdk;
		this.loginParam = loginParam;
		this.callback = callback;
	}
	
	@Override
	public void onStart() {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onSuccess(String body) {
		Log.e("", "#### result=" + body);
		try {
			JSONObject postResult = new JSONObject(body);
			switch(postResult.getInt("code")) {
			
			case 0:
				// Any data in the reply is ignored, and BaseSdk.lastAccountId is not updated on
				// this path.
				String accountId = loginParam.accountId;
				
				Log.e("checkUser", "accountId=" + accountId);
				com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
				obj.put("result", 0);
				obj.put("userid", accountId);
				Log.e("checkUser", "obj=" + obj.toString());
				callback.onResult(obj.toJSONString());
				break;
			
			default:
				callback.onResult("{\"result\":1}");
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onResult("{\"result\":1}");
		}
		
	}

	@Override
	public void onFailure(int statusCode, String err) {
		callback.onResult("{\"result\":1}");
	}

}
