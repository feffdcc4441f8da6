package com.jalveren.platform.net;

import com.jalveren.platform.BaseSdk;
import com.lannodex.bbnpay.mobile.util.MD5;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the params of an account check: the MD5 of the sorted "k=v&" pairs followed by the key.
 */
public class SignUtil {
	public static final String ACCOUNT_CHECK_TYPE = "accountCheck";
	public static final String SDK_TOKEN_TYPE = "sdkToken";

	private static final String KEY_TYPE = "type";
	private static final String KEY_SIGN = "sign";

	/**
	 * The params plus appId, type and their sign.
	 */
	public static Map<String, String> sign(String appId, String type, Map<String, String> params, String key) {
		Map<String, String> signed = new TreeMap<String, String>(params);
		signed.put(BaseSdk.KEY_APP_ID, appId);
		signed.put(KEY_TYPE, type);
		StringBuilder src = new StringBuilder();
		for (Map.Entry<String, String> param : signed.entrySet()) {
			src.append(param.getKey()).append('=').append(param.getValue()).append('&');
		}
		signed.put(KEY_SIGN, MD5.getMessageDigest(src.append(key).toString().getBytes(StandardCharsets.UTF_8)));
		return signed;
	}
}
