/*
 * Runs an iAppPay payment. pay stores the order's app id and key on the shared singleton,
 * initializes the SDK, and builds a trans-data string from the order fields with the SDK's order
 * utility. It then starts payment with an IAppPayResultHandler, which later checks the result
 * against the stored key. Because the key lives in a field, a later pay call replaces the key that
 * earlier handlers read.
 */
package valvovio.channel;

import android.app.Activity;
import android.util.Log;

import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;

import core.callback.PayCallback;
import valvovio.model.ThirdPayInfo;

public class IAppPayChannel {
    private static IAppPayChannel instance;
    /**
     * Written by pay, then read by buildTransData.
     */
    private String appId = "";
    /**
     * Package-visible so IAppPayResultHandler can read it when checking the result.
     */
    String publicKey = "";
    public static final String TAG = "thr_pay->iapppay";

    private IAppPayChannel() {
    }

    public static synchronized IAppPayChannel getInstance() {
        if (instance == null) {
            instance = new IAppPayChannel();
        }
        return instance;
    }

    public void pay(Activity activity, ThirdPayInfo payParams, PayCallback callback) {
        // Both fields must be set before buildTransData, which reads them instead of taking them
        // as parameters.
        appId = payParams.getAppId();
        publicKey = payParams.getAppKey();

        // 支付初始化
        IAppPay.init(activity, 0, appId);
        Log.w(TAG, "爱贝支付初始化成功");

        String iAppPayParam = buildTransData(payParams.getAppUserId(), payParams.getWaresId(), payParams.getPrice(), payParams.getOrderNo(), payParams.getNotifyUrl());
        Log.w(TAG, "iAppPayParam==>" + iAppPayParam);
        IAppPay.startPay(activity, iAppPayParam, new IAppPayResultHandler(this, activity, payParams, callback));
    }

    /**
     * Copies the order fields and the stored appId into an IAppPayOrderUtils, then returns the
     * trans data it derives with publicKey.
     */
    private String buildTransData(String appUserId, int waresId, float price, String orderNo, String notifyurl) {
        IAppPayOrderUtils orderUtils = new IAppPayOrderUtils();
        orderUtils.setAppid(appId);
        orderUtils.setWaresid(waresId);
        orderUtils.setCporderid(orderNo);
        orderUtils.setAppuserid(appUserId);
        orderUtils.setPrice(price);
        orderUtils.setNotifyurl(notifyurl);

        Log.w(TAG, "getTransdata==>" + orderUtils.getTransdata(publicKey));
        return orderUtils.getTransdata(publicKey);
    }
}
