/*
 * Static holder for the merchant appid, screen type, calling activity and return target. init must
 * run before startPay, since an unset appid is appended as the text "null". Each startPay builds
 * the "payurl" extra and launches Payh5Activity, which, with its bridge, reads the return target
 * through get_back.
 */
package com.lannodex.bbnpay.mobile.main;

import android.app.Activity;
import android.content.Intent;

import com.lannodex.bbnpay.mobile.activity.Payh5Activity;

import java.net.URLEncoder;

public class BbnPay {
	/**
	 * 公司或商户id
	 */
	private static String appid;
	/**
	 * 屏幕类型
	 */
	private static int screenType;
	/**
	 * 关闭页面跳转的地址
	 */
	private static String bbnpay_back;
	private static Activity act;
	
	public static void init(Activity act, String appid) {
		BbnPay.appid = appid;
		BbnPay.screenType = 1;
		BbnPay.act = act;
		// Only this overload clears the return target; the three-argument init leaves whatever an
		// earlier startPay stored.
		bbnpay_back = "";
	}
	
	public static void init(Activity act, int screenType, String appid) {
		BbnPay.appid = appid;
		BbnPay.screenType = screenType;
		BbnPay.act = act;
	}
	
	public static void startPay(Activity act, String url, String param) {
		String pkname = act.getPackageName();
		Intent intent = new Intent(act, Payh5Activity.class);
		intent.putExtra("payurl", url + "?" + "appid=" + appid + "&transid=" + param + "&pkname=" + URLEncoder.encode(pkname));
		act.startActivity(intent);
	}

	public static void startPay(Activity act, String url, String param,String back) {

		bbnpay_back = back;
		String pkname = act.getPackageName();
		Intent intent = new Intent(act, Payh5Activity.class);
		intent.putExtra("payurl", url + "?" + "appid=" + appid + "&transid=" + param + "&pkname=" + URLEncoder.encode(pkname));
		act.startActivity(intent);
	}

	public static void startPay(Activity act, String url, String param, BbnpayResultCallback startPayCallback) {
		Intent intent = new Intent(act, Payh5Activity.class);
		// param becomes the entire query, so it must already be encoded, like the string
		// getTransdata returns.
		intent.putExtra("payurl", url + "?" + param);
		act.startActivity(intent);
	}


	//关闭页面后跳转的地址
	public static String get_back() {
		return bbnpay_back;
	}
}
