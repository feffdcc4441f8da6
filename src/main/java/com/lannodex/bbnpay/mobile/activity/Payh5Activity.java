/*
 * Hosts the payment page. When a network is available it builds a WebView in code and loads the
 * "payurl" extra with JavaScript on and an AndroidJavaScript bridge named AndroidFunction, and
 * Callback sends certain links to other apps. Without a network it shows a dialog whose button
 * closes the activity, and no WebView is created. The back key closes the activity outright rather
 * than stepping through page history.
 */
package com.lannodex.bbnpay.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lannodex.bbnpay.mobile.main.BbnPay;

public class Payh5Activity extends Activity implements
		View.OnClickListener {
	private WebView webView;
	private String payurl = "";
	private String backurl = "https://pay.example/html/pay_return_wx.php";
	private String back_str = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//判断网络
		if(goodNet()) {
			//取得传过来的payurl
			payurl  = this.getIntent().getStringExtra("payurl");
			//加载主页面
			attachAnotherLayout(payurl);
		}

		// 获取商户APP传过来的回调页面url
		back_str = BbnPay.get_back();
	}

	// 加载H5页面
	private void attachAnotherLayout(String url) {
		//用程序加载的方式
		LinearLayout layout  = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
        webView = new WebView(this);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(
				new AndroidJavaScript(this, webView), "AndroidFunction");
		webView.loadUrl(url);
		webView.setWebViewClient(new Callback());

        // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so the same full-size params
        // fit both the WebView inside the LinearLayout and the layout added to the window.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,RadioGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);

		layout.addView(webView);
		addContentView(layout, params);
	}

	@Override
	public void onClick(View v) {
	}

	//WebView 跳转H5页面
	private class Callback extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			//判断是不是微信页面跳转过来的页
			if (url.startsWith("weixin://wap/pay?")) {

				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(Payh5Activity.this,
							"微信支付仅支持6.0.2 及以上版本，请将微信更新至最新版本", Toast.LENGTH_LONG)
							.show();
				}
				return true;

			}
			//判断是不是tel:***开始的跳转到手机app
			else if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			} 
		   // 返回应用的页面，关闭当前页
		   else if (url.equals("http://back.example/html/back-ios-app")) {
		       // finish_activity only schedules closing; control still falls through to super,
		       // which returns false, so the WebView starts loading this URL as the activity goes
		       // away.
		       finish_activity();
		   } else if (url.equals(backurl)) {
			
			}

			return super.shouldOverrideUrlLoading(view, url);

		}
	}

	// 关闭当前页面
	public void finish_activity() {

		finish();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回按钮 直接关闭页面
		boolean flag = true;  
		// Back closes the activity even when the page has history, and returning true consumes the
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {  
			flag = super.onKeyDown(keyCode, event);  
		}  
		        
		return flag; 
	}
	
	//判断网络状况
	public boolean goodNet() {   
         boolean netWorkState=true;
         // Needs the ACCESS_NETWORK_STATE permission; a null active network means no connection at
         // all.
         ConnectivityManager  connectivityManager =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);   
         // 获取网络状态   
         NetworkInfo info = connectivityManager.getActiveNetworkInfo();  
         if (info != null && info.isAvailable()) {   
        	 netWorkState = true;
         }else{
         new AlertDialog.Builder(this).setMessage(" 请先打开网络。")
         .setPositiveButton("Ok", new DialogInterface.OnClickListener() {  
         @Override  
         public void onClick(DialogInterface dialog, int which) {  
         	finish();
              }  
         }).show();  
         netWorkState = false;
         }
         return netWorkState; 
         
	 }  
	
}
