/*
 * Stand-in for the iAppPay billing SDK's order helper (the SDK isn't served). Its sign is this
 * stand-in's own: the MD5 of the transdata JSON followed by the key, and checkPayResult checks a
 * "transdata=...&sign=..." text against it.
 */
package com.iapppay.sdk.main;

import com.alibaba.fastjson.JSONObject;
import com.lannodex.bbnpay.mobile.util.MD5;
import com.lannodex.bbnpay.mobile.util.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class IAppPayOrderUtils {
    private final JSONObject transdata = new JSONObject(true);

    public void setAppid(String appid) {
        transdata.put("appid", appid);
    }

    public void setWaresid(int waresid) {
        transdata.put("waresid", waresid);
    }

    public void setCporderid(String cporderid) {
        transdata.put("cporderid", cporderid);
    }

    public void setAppuserid(String appuserid) {
        transdata.put("appuserid", appuserid);
    }

    public void setPrice(float price) {
        transdata.put("price", price);
    }

    public void setNotifyurl(String notifyurl) {
        transdata.put("notifyurl", notifyurl);
    }

    /**
     * "transdata=<JSON>&sign=<sign>&signtype=MD5", URL-encoded.
     */
    public String getTransdata(String key) {
        String json = transdata.toJSONString();
        try {
            return "transdata=" + URLEncoder.encode(json, "UTF-8") + "&sign=" + sign(json, key) + "&signtype=MD5";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether the sign in a "transdata=...&sign=..." text matches its transdata and the key.
     */
    public static boolean checkPayResult(String signvalue, String key) {
        if (signvalue == null) {
            return false;
        }
        Map<String, String> params = SignUtils.getParmters(signvalue);
        if (params.get("transdata") == null || params.get("sign") == null) {
            return false;
        }
        try {
            return sign(URLDecoder.decode(params.get("transdata"), "UTF-8"), key).equals(params.get("sign"));
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    private static String sign(String json, String key) {
        return MD5.getMessageDigest((json + key).getBytes(StandardCharsets.UTF_8));
    }
}
