/*
 * Splits a query string on '&' and copies the transdata, sign and signtype values, matched by name
 * prefix, into a new map.
 */
package com.lannodex.bbnpay.mobile.util;

import java.util.HashMap;
import java.util.Map;

public class SignUtils {

	private static String sign;
	private static String transdata;
	private static String signtype;

	//得到地址栏后面的参数 transdata sign
	public static Map<String,String> getParmters(String parmstr) {
		transdata = "transdata";
		sign = "sign";
		signtype = "signtype";

		Map<String,String> parmetres = new HashMap<String,String>();

		String[] split = parmstr.split("&");
		for(String str : split) {
			if(str.startsWith(transdata)) {
				parmetres.put(transdata, str.substring(str.indexOf("=")+1,str.length()));
			} else if (str.startsWith(signtype)) {
				parmetres.put(signtype, str.substring(str.indexOf("=")+1,str.length()));
			} else if (str.startsWith(sign)) {
				parmetres.put(sign, str.substring(str.indexOf("=")+1,str.length()));
			}
		}

		return parmetres;
	}

}
