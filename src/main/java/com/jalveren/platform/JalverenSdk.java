/*
 * Abstract adapter that each channel implements. login, logout, pay, exit, queryUser and
 * submitRoleInfo are required, while the share, lifecycle, float and result hooks default to doing
 * nothing. Both init overloads open usertoken.db for UserToken through the application context;
 * the Application overload first calls onAppCreate. initSdk runs the subclass setup and then
 * reports {"result":0}.
 */
package com.jalveren.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jalveren.platform.db.DatabaseHelper;
import com.jalveren.platform.entity.UserToken;

public abstract class JalverenSdk extends BaseSdk {
	public abstract void login(Activity activity, String extraJson, final ResultCallback callback);
	public abstract void logout(Activity activity, String extraJson, final ResultCallback callback);
	public abstract void pay(Activity activity, String extraJson, final ResultCallback callback);
	public abstract void exit(Activity activity, String extraJson, final ResultCallback callback);

	public abstract void queryUser(Activity activity, String extraJson, final ResultCallback callback);
	public abstract void submitRoleInfo(Activity activity, String extraJson, final ResultCallback callback);
	
	/**
	 * Empty defaults, so a subclass overrides only the hooks its channel needs.
	 */
	public void onShare(Activity activity, String extraJson) {}	
	public void onRoleUpload(Activity activity, String extraJson) {}
	public void onSwitchAccount(Activity activity, String extraJson) {}
	public void onNewIntent(Activity activity, String extraJson, Intent data) {}
	public void onLogoutHook(Activity activity, String extraJson) {}
	public void onAppCreate(Application app) {}
	 public void onRestoreInstanceState(Bundle savedInstanceState) {}
	 public void onSaveInstanceState(Bundle outState) {}
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	 public void onPreparePay(Activity activity, String extraJson) {}
	 public void onExitHook(Activity activity, String extraJson){}
	 public void onShowFloat(Activity activity, String extraJson){}
	 public void onHideFloat(Activity activity, String extraJson){}
	 public void onUserCenter(Activity activity, String extraJson){}
	 public void registerCallback(Activity activity, String extraJson, ResultCallback callback) {}
	 public void onCreate(Activity activity, String extraJson) {}
	 public void onRestart(Activity activity, String extraJson) {}
	 public void onResume(Activity activity, String extraJson) {}
	 public void onPause(Activity activity, String extraJson) {}
	 public void onStop(Activity activity, String extraJson) {}
	 public void onDestroy(Activity activity, String extraJson) {}
	 public void onAttachedToWindow(Activity activity, String extraJson) {}
	 
	 
	 public void initUserTokenDb(Context ctx) {
		 // Called by both init overloads; it always passes the application context, whether an
		 // Activity or the Application was given.
		 DatabaseHelper.initDatabase("usertoken.db", 1, new Class[] {UserToken.class}, ctx.getApplicationContext());
	 }
	public JalverenSdk init(Activity activity) {
		// A null activity is logged and returns null without opening the database, so callers
		// chaining on the result must check it.
		if(activity == null) {
			Log.e("JalverenSDK", "Failed to init JalverenSDK, due to context is null");
			return null;
		}
		this.initUserTokenDb(activity);
		
		return this;
	}

	/**
	 * Called from Application.onCreate, before the first activity starts.
	 */
	public void init(Application app) {
		// onAppCreate runs before the database is opened, so subclass code there cannot rely on
		// it.
		onAppCreate(app);
		initUserTokenDb(app);
	}

	/**
	 * Success is reported as soon as the subclass initSdk returns; work it starts later is not
	 * awaited, and an exception from it skips the callback.
	 */
	public void initSdk(Activity activity, String extraJson, ResultCallback callback) {
		initSdk(activity, extraJson);
		callback.onResult("{\"result\":0}");
	}
}
