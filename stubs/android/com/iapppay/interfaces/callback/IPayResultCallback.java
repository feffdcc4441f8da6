/*
 * Stand-in for the iAppPay billing SDK's result callback (the SDK isn't served).
 */
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
