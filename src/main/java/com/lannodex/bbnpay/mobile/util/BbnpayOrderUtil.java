/*
 * Collects one order's fields through setters and turns them into a signed request query. getSign
 * hashes a fixed name=value list plus the key with MD5. getTransdata packs the same fields as JSON
 * and URL-encodes it together with that signature and the sign type.
 */
package com.lannodex.bbnpay.mobile.util;

import android.util.Log;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BbnpayOrderUtil {
	/**
	 * 应用id
	 */
	private String appid;
	/**
	 * 应用用户id
	 */
	private String appuserid;
	/**
	 * 商品id
	 */
	private int goodid;
	/**
	 * 商品名称
	 */
	private String goodname;
	/**
	 * 货币单位
	 */
	private String currency = "CHY";
	/**
	 * 商品金额
	 */
	private int money;
	/**
	 * 订单号
	 */
	private String cporderid;
	/**
	 * 私有信息
	 */
	private String cpprivateinfo;
	/**
	 * 支付结果通知地址
	 */
	private String notifyurl;
	/**
	 * 签名类型
	 */
	private String signtype = "MD5";

	public void setAppid(String appid) {
		this.appid = appid;
	}
	public void setAppuserid(String appuserid) {
		this.appuserid = appuserid;
	}
	public void setGoodid(int goodid) {
		this.goodid = goodid;
	}
	public void setGoodName(String goodName) {
		this.goodname = goodName;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public void setPcOrderid(String orderid) {
		this.cporderid = orderid;
	}
	public void setNotifyUrl(String notifyUrl) {
		this.notifyurl = notifyUrl;
	}
	
	public void setPcPrivate(String private_info) {
		this.cpprivateinfo = private_info;
	}
	
	
	protected String getSign(String prikey) {
		// Keys are added in alphabetical order and hashed in exactly this order, so moving or
		// renaming one changes every signature; unset strings appear as the text "null".
		List<NameValuePair> parameters = new LinkedList<NameValuePair>();
		parameters.add(new BasicNameValuePair("appid", appid));
		parameters.add(new BasicNameValuePair("currency", currency));
		parameters.add(new BasicNameValuePair("goodsid", String.valueOf(goodid)));
		parameters.add(new BasicNameValuePair("goodsname", goodname));
		parameters.add(new BasicNameValuePair("money", String.valueOf(money)));
		parameters.add(new BasicNameValuePair("notifyurl", notifyurl));
		parameters.add(new BasicNameValuePair("pcorderid", cporderid));
		parameters.add(new BasicNameValuePair("pcprivateinfo", cpprivateinfo));
		parameters.add(new BasicNameValuePair("pcuserid", appuserid));
		StringBuilder url = new StringBuilder();
		for (int i = 0; i < parameters.size(); i++) {
			url.append(parameters.get(i).getName());
			url.append('=');
			url.append(parameters.get(i).getValue());
			url.append('&');
		}
		// With appid A, goodsid 3, money 100, key K and the rest X, the source is
		// "appid=A&currency=CHY&goodsid=3&goodsname=X&money=100&...&pcuserid=X&key=K"; values are
		// not URL-encoded here.
		url.append("key=").append(prikey);
		String src = url.toString();
		// getBytes uses the platform default charset, so non-ASCII names are hashed in that
		// encoding.
		String sign = MD5.getMessageDigest(src.getBytes());
		Log.e("orion",sign);
		return sign;
	}

	public String getTransdata(String key) {
		String transdata = "";
		try {
			JSONObject jsObj = new JSONObject();
			jsObj.put("appid", appid);
			jsObj.put("currency", currency);
			jsObj.put("goodsid", goodid);
			jsObj.put("goodsname", goodname);
			jsObj.put("money", money);
			// JSONObject.put with a null value removes the key, so unset strings are left out of
			// transdata while still counted in the signature.
			jsObj.put("notifyurl", notifyurl);
			jsObj.put("pcorderid", cporderid);
			jsObj.put("pcprivateinfo", cpprivateinfo);
			jsObj.put("pcuserid", appuserid);
			transdata = jsObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String sign = getSign(key);


		String toURLEncoded = "";
		try {
			toURLEncoded = "transdata=" + URLEncoder.encode(transdata, "UTF-8") + "&sign=" + URLEncoder.encode(sign, "UTF-8") + "&signtype=" + URLEncoder.encode(signtype, "UTF-8");
			return toURLEncoded;
		} catch (Exception e) {
			Log.e("toURLEncoded error:", toURLEncoded);
			e.printStackTrace();
			return toURLEncoded;
		}


	}
}
