/*
 * Base type with an empty onPayResult hook that subclasses can override.
 */
package com.lannodex.bbnpay.mobile.main;

public class BbnpayResultCallback {
    public void onPayResult(int transType,String code,String message) {
    }
}
