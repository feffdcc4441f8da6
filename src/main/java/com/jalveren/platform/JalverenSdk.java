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
	
	public void onShare(Activity activity, String extraJson) {}	
	public void onRoleUpload(Activity activity, String extraJson) {}
	public void onSwitchAccount(Activity activity, String extraJson) {}
	public void onIntentHook(Activity activity, String extraJson, Intent data) {}
	public void onLogoutHook(Activity activity, String extraJson) {}
	public void onAppCreate(Application app) {}
	 public void onRestoreState(Bundle savedInstanceState) {}
	 public void onSaveState(Bundle outState) {}
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	 public void onPreparePay(Activity activity, String extraJson) {}
	 public void onExitHook(Activity activity, String extraJson){}
	 public void onShowFloat(Activity activity, String extraJson){}
	 public void onHideFloat(Activity activity, String extraJson){}
	 public void onUserCenter(Activity activity, String extraJson){}
	 
	 
	 public void initUserTokenDb(Context ctx) {
		 DatabaseHelper.initDatabase("usertoken.db", 1, new Class[] {UserToken.class}, ctx.getApplicationContext());
	 }
	public JalverenSdk init(Activity activity) {
		if(activity == null) {
			Log.e("JalverenSDK", "Failed to init JalverenSDK, due to context is null");
			return null;
		}
		this.initUserTokenDb(activity);
		
		return this;
	}
}
