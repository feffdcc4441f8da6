/*
 * Receives the iAppPay SDK's payment result and turns it into a PayCallback result. Code 0 is
 * first checked against the channel's public key. On success it may track a purchase event,
 * depending on the channel-source value ChannelUtils returns for a fixed key. resultInfo is then
 * wrapped in JSON and reported with code 0. Every other path reports code 1 with "sdk pay failed".
 */
package valvovio.channel;

import core.callback.PayCallback;
import sdk.result.ErrorInfo;
import core.util.ChannelUtils;
import app.tracking.manager.TrackManager;
import app.tracking.model.TrackingInfo;
import app.tracking.vendor.HtTracker;
import valvovio.model.ThirdPayInfo;

import android.app.Activity;
import android.util.Log;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPayOrderUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果回调
 *
 */
class IAppPayResultHandler implements IPayResultCallback {
    /**
     * The publicKey is read from here when the result arrives, not when this handler was created.
     */
    final IAppPayChannel channel;
    final Activity activity;
    final ThirdPayInfo payParams;
    final PayCallback callback;

    IAppPayResultHandler(IAppPayChannel channel, Activity activity, ThirdPayInfo payParams, PayCallback callback) {
        this.channel = channel;
        this.activity = activity;
        this.payParams = payParams;
        this.callback = callback;
    }

    @Override
    public void onPayResult(int resultCode, String signvalue, String resultInfo) {
        Log.w(IAppPayChannel.TAG, "resultCode:" + resultCode + ",signvalue:" + signvalue + ",resultInfo:" + resultInfo);
        // 支付结果码
        switch (resultCode) {
            case 0://支付成功
                // checkPayResult tests signvalue against the key; false reports failure without
                // any tracking.
                boolean payState = IAppPayOrderUtils.checkPayResult(signvalue, channel.publicKey);
                Log.w(IAppPayChannel.TAG, "payState->" + payState);
                if (!payState) {
                    callback.onResult(new ErrorInfo(1, "sdk pay failed"));
                    break;
                }
                JSONObject object = new JSONObject();
                try {
                    // String.valueOf lets the source be compared as text. Any value other than
                    // "371" or "421" skips tracking and goes straight to the result.
                    String channelSrc = String.valueOf(ChannelUtils.getChannel(activity, "JALVEREN_CHANNEL_SRC_KEY"));
                    Log.w(IAppPayChannel.TAG, "jalveren_channel_src_value:" + channelSrc);
                    if ("371".equals(channelSrc)) {
                        // Source 371 tracks with no TrackingInfo, event 0 and code 100.
                        TrackManager.getInstance().track(activity, null, 0, 100);
                        Log.w(IAppPayChannel.TAG, "龙游统计 支付成功-->payok");
                    } else if ("421".equals(channelSrc)) {
                        TrackingInfo trackingInfo = new TrackingInfo();
                        trackingInfo.setAppKey("YOUR_TRACKING_APP_KEY");
                        trackingInfo.setChannelId("gdt421");
                        trackingInfo.setCurrencyType("CNY");
                        // Appending "" gives the float's text; for example, a price of 6.0f
                        // becomes "6.0".
                        trackingInfo.setCurrencyAmount(payParams.getPrice()+"");
                        trackingInfo.setPaymentType("iapppay");
                        trackingInfo.setTransactionId(payParams.getOrderNo());
                        Log.w(IAppPayChannel.TAG, "热云统计:trackingInfo->" + trackingInfo.toString());
                        // Source 421 sends a purchase event built from this order's price and
                        // order number, with code 101.
                        TrackManager.getInstance().track(activity, trackingInfo, HtTracker.EVENT_PURCHASE, 101);
                        Log.w(IAppPayChannel.TAG, "热云统计 支付成功-->payok");
                    }
                    // Only resultInfo is passed on. If put throws JSONException, the catch below
                    // turns this success into a code 1 failure.
                    object.put("resultInfo", resultInfo);
                    Log.w(IAppPayChannel.TAG, "obj==>" + object.toString());
                    callback.onResult(new ErrorInfo(0, object));
                } catch (JSONException e) {
                    Log.w(IAppPayChannel.TAG, "JSONException");
                    callback.onResult(new ErrorInfo(1, "sdk pay failed"));
                    e.printStackTrace();
                }
                break;
            // Any result code other than 0 gets the same generic failure, with no signature check
            // or tracking.
            default:
                //其他的错误情况均返回失败
                Log.w(IAppPayChannel.TAG, "channel wrong");
                callback.onResult(new ErrorInfo(1, "sdk pay failed"));
                break;
        }
    }
}
