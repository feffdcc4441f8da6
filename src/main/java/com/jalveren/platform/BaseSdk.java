/*
 * Base for channel SDK adapters. It holds shared request keys, method names, signing key and
 * last-login statics, plus three server login paths. Each path adds user and session fields to the
 * LoginRequest params map and reads userSdkUrl from loginJson. It then signs the params through
 * SignUtil with SIGN_KEY and a check type, and posts them with HttpReqWrapper. An HTTP handler
 * answers the ResultCallback with JSON whose result is 0 with a userid, or 1. returnLoginResult
 * skips the server and answers at once.
 */
package com.jalveren.platform;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import core.util.HttpReqWrapper;
import com.jalveren.platform.net.SignUtil;
import com.jalveren.platform.entity.LoginRequest;

public abstract class BaseSdk {
	protected abstract void initSdk(Activity activity, String extraJson);
	
	/**
	 * Answers without a network call. For userId "42" the callback gets an object with result 0
	 * and userid "42"; a null userId becomes the text "null" through String.valueOf.
	 */
	public void returnLoginResult(Activity activity, LoginRequest loginParam, ResultCallback callback) {
		loginParam.getParams().put(KEY_UC_USERNAME, String.valueOf(loginParam.userId));
		loginParam.getParams().put(KEY_SESSION_ID, loginParam.sessionId);

		JSONObject obj = new JSONObject();
		
		obj.put("result", 0);
		obj.put("userid", String.valueOf(loginParam.userId));
		
		callback.onResult(obj.toJSONString());
		Log.w("thr_lib", "obj->" + obj.toJSONString());
	}
	
	/**
	 * Sends userId and sessionId signed as ACCOUNT_CHECK_TYPE. CheckUserDataHandler then takes the
	 * id from data.accountId in the reply, or keeps userId when the reply has none.
	 */
	protected void loginWithAccountCheck(Activity activity, String appId, LoginRequest loginParam, ResultCallback callback) {
		loginParam.getParams().put(KEY_UC_USERNAME, String.valueOf(loginParam.userId));
		loginParam.getParams().put(KEY_SESSION_ID, loginParam.sessionId);

		// loginJson must hold a JSON object; a missing userSdkUrl leaves postUrl null.
		JSONObject obj = JSON.parseObject(loginParam.loginJson);
		Log.e("", "#### loginParam = " + obj.toJSONString());
		String postUrl = obj.getString("userSdkUrl");																	/////// JSON解析
		Log.e("", "#### userSdkUrl = " + postUrl);
		HttpReqWrapper.getInstance().post(activity, postUrl,
				SignUtil.sign(appId, SignUtil.ACCOUNT_CHECK_TYPE, loginParam.getParams(), SIGN_KEY),
				new CheckUserDataHandler(this, loginParam, callback), true);
	}
	
	/**
	 * Unlike the other paths, it also sends appId and sdkType, sends accountId in place of userId,
	 * and signs as SDK_TOKEN_TYPE. CheckUserDirectHandler returns loginParam.accountId itself on
	 * code 0.
	 */
	protected void loginWithSdkToken(Activity activity, String appId, LoginRequest loginParam, ResultCallback callback) {
		loginParam.getParams().put(KEY_APP_ID, String.valueOf(loginParam.appId));
		loginParam.getParams().put(KEY_SDK, String.valueOf(loginParam.sdkType));
		loginParam.getParams().put(KEY_UC_USERNAME, String.valueOf(loginParam.accountId));
		loginParam.getParams().put(KEY_SESSION_ID, loginParam.sessionId);
		
		JSONObject obj = JSON.parseObject(loginParam.loginJson);
		Log.e("", "#### loginParam = " + obj.toJSONString());
		String postUrl = obj.getString("userSdkUrl");																	/////// JSON解析
		Log.e("", "#### userSdkUrl = " + postUrl);
		HttpReqWrapper.getInstance().post(activity, postUrl,
				SignUtil.sign(appId, SignUtil.SDK_TOKEN_TYPE, loginParam.getParams(), SIGN_KEY),
				new CheckUserDirectHandler(this, loginParam, callback), true);	//渠道返回的用户ID直接返回
	}

	/**
	 * Same request as loginWithAccountCheck, but CheckUserAccountHandler reads the id from
	 * data.AccountID, capitalised, instead of data.accountId.
	 */
	protected void loginWithAccountIdCheck(Activity activity, String appId, LoginRequest loginParam, ResultCallback callback) {
		loginParam.getParams().put(KEY_UC_USERNAME, String.valueOf(loginParam.userId));
		loginParam.getParams().put(KEY_SESSION_ID, loginParam.sessionId);

		JSONObject obj = JSON.parseObject(loginParam.loginJson);
		Log.e("", "#### loginParam = " + obj.toJSONString());
		String postUrl = obj.getString("userSdkUrl");																	/////// JSON解析
		Log.e("", "#### userSdkUrl = " + postUrl);
		HttpReqWrapper.getInstance().post(activity, postUrl,
				SignUtil.sign(appId, SignUtil.ACCOUNT_CHECK_TYPE, loginParam.getParams(), SIGN_KEY),
				new CheckUserAccountHandler(this, loginParam, callback), true);
	}
	
	/**
	 * Key that SignUtil gets for all three login requests built here.
	 */
	public static final String SIGN_KEY = "YOUR_SIGN_KEY";
	
	public static final String UC_UPDATE_NAME_METHOD = "updateUcName";
	public static final String UC_USER_METHOD = "getUcUser";
	public static final String UC_FISH_USER_METHOD = "getUcFishUser";
	public static final String HUAWEI_USER_METHOD = "getHuaweiUser";
	public static final String LENOVO_USER_METHOD = "getLenovoUser";
	public static final String MUZHIWAN_USER_METHOD = "getMuzhiwanUser";
	public static final String MEIZU_FISH_USER_METHOD = "getMeizuFishUser";
	public static final String SEVEN_K_USER_METHOD = "get7kUser";
	public static final String MI_USER_METHOD = "getMiUser";
	public static final String YI_JIE_USER_METHOD = "getYiJieUser";
	
	/**
	 * Request field names held in public non-final statics, so assigning one changes every later
	 * request that uses it.
	 */
	public static String KEY_UID = "uid";
	public static String KEY_APPID = "appid";
	public static String KEY_GAME_ID = "gameid";
	public static String KEY_MODEL = "model";
	public static String KEY_IMEI = "imei";
	public static String KEY_LOC_X = "locX";
	public static String KEY_LOC_Y = "locY";
	public static String KEY_PROVINCE = "province";
	public static String KEY_CITY = "city";
	public static String KEY_NET_TYPE = "nettype";
	public static String KEY_PLMN_ID = "plmnid";
	public static String KEY_VERSION = "version";
	public static String KEY_SOURCE_ID = "sourceid";
	public static String KEY_FLAG = "flag";
	public static String KEY_ACCOUNT = "account";
	public static String KEY_NICKNAME = "nickname";
	public static String KEY_PASSWORD = "password";
	public static String KEY_LOGON_TYPE = "logontype";
	public static String KEY_UC_USERNAME = "ucusername";
	public static String KEY_SESSION_ID = "sessionId";
	public static String KEY_ACCOUNT_ID = "accountId";
	public static String KEY_APP_ID = "appId";
	public static String KEY_SDK = "sdk";
	public static String KEY_CODE = "code";
	public static String KEY_IS_INNER = "isInner";
	
	
	/**
	 * Process-wide state shared by all subclasses; lastAccountId is set by CheckUserDataHandler
	 * and CheckUserAccountHandler whenever a successful reply carries an account id.
	 */
	public static String lastUserId = "";
	public static String lastUserName = "";
	public static String lastAccountId = "";	//用户登陆后存储accountId
	
	
}
