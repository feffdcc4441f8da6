/*
 * Stand-in for the iAppPay billing SDK (the SDK isn't served): no payment screen and no payment;
 * every startPay is answered unpaid on the main looper. Only a test's own call to setPayResult
 * sets another answer, for the next payment only.
 */
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {
    private static final String TAG = "IAppPay";
    private static final int PAY_FAILED = 4;

    private static int nextCode = PAY_FAILED;
    private static String nextSign;
    private static String nextInfo = "unpaid";

    public static void init(Activity activity, int screenType, String appId) {
        Log.i(TAG, "init: screenType=" + screenType + ", appId=" + appId);
    }

    public static void startPay(Activity activity, String transdata, final IPayResultCallback callback) {
        Log.i(TAG, "startPay: " + transdata);
        final int code = nextCode;
        final String sign = nextSign;
        final String info = nextInfo;
        setPayResult(PAY_FAILED, null, "unpaid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(code, sign, info);
            }
        });
    }

    /**
     * For tests only: the answer to the next startPay.
     */
    public static void setPayResult(int code, String signvalue, String resultInfo) {
        nextCode = code;
        nextSign = signvalue;
        nextInfo = resultInfo;
    }
}
