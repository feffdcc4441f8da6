/*
 * Stand-in for the HDA pay screen (a billing service that isn't here): it takes no payment and
 * answers unpaid at once, with result 20101 and payCallback {"result":1}.
 */
package com.hdapay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class HdaPayActivity extends Activity {
    private static final int RESULT_PAY = 20101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("HdaPayActivity", "pay: " + getIntent().getStringExtra("payInfo"));
        setResult(RESULT_PAY, new Intent().putExtra("payCallback", "{\"result\":1}"));
        finish();
    }
}
