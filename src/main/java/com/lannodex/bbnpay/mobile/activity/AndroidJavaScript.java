/*
 * Bridge object that page JavaScript calls in Payh5Activity's WebView; its annotated methods
 * either step back through web history or close the activity, and gotoapp may first launch a
 * component named by the return target BbnPay.startPay stored.
 */
package com.lannodex.bbnpay.mobile.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.util.Patterns;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lannodex.bbnpay.mobile.main.BbnPay;

public class AndroidJavaScript {
	WebView webview;
	Activity activity;

	public AndroidJavaScript(Activity act, WebView web) {
		this.activity = act;
		this.webview = web;
	}

	public void queryorder() {
	}

	// Called from JavaScript as AndroidFunction.backKeydown(), on the bridge's own thread: the
	// WebView is only used on the UI thread.
	@JavascriptInterface
	public void backKeydown() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					activity.finish(); // close activity
				}
			}
		});
	}
	
	/**
	 * 后退关闭web 回到原生
	 */
	@JavascriptInterface
	public void back_mtch() {
		activity.finish(); // close activity
	}
	
	@JavascriptInterface
	public void gotoapp() {
		// 非网页、非本地文件的返回地址作为 Intent action 启动
		String back_str=BbnPay.get_back();
		Log.e("gotoapp Activity", back_str);
		if (back_str.equals("")) {
			activity.finish(); 
		} else {
			if (Patterns.WEB_URL.matcher(back_str).matches()) {
				activity.finish(); 
			}else if (back_str.startsWith("file://")){
				activity.finish(); 
			}else {
				Intent intent = new Intent(back_str); 
				try {
					activity.startActivity(intent); 
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				activity.finish(); 
			}
		}
	}
}
