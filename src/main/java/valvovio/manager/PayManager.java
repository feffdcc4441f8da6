package valvovio.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.hdapay.sdk.HdaPayActivity;

import core.callback.PayCallback;
import valvovio.channel.BbnPayChannel;
import valvovio.channel.IAppPayChannel;
import valvovio.config.PayConfig;
import valvovio.model.ThirdPayInfo;

/**
 * Routes a payment to its channel: iAppPay for payType IAPPY, the BBN H5 page for the others,
 * or the HDA pay screen.
 */
public class PayManager {
    private static final String TAG = "thr_pay";
    /** ThrChannelSdk.onActivityResult takes the HDA screen's answer to this request. */
    public static final int HDA_PAY_REQUEST_CODE = 20100;

    private static PayManager instance;

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * The merchant id and key come from the channel that the notify name (the last path segment
     * of notifyUrl) belongs to.
     */
    public void payByChannel(Activity activity, ThirdPayInfo payInfo, PayCallback callback) {
        String notifyName = notifyName(payInfo.getNotifyUrl());
        switch (notifyName) {
            case PayConfig.NotifyConfig.aibeiNotifyDsp:
                payInfo.setAppId(PayConfig.PayChannels.ChannelKeys.BravoChannel.merchantId);
                payInfo.setAppKey(PayConfig.PayChannels.ChannelKeys.BravoChannel.publicKey);
                break;
            case PayConfig.NotifyConfig.aibeiXinyouNotify:
                payInfo.setAppId(PayConfig.PayChannels.ChannelKeys.GolfChannel.merchantId);
                payInfo.setAppKey(PayConfig.PayChannels.ChannelKeys.GolfChannel.publicKey);
                break;
            case PayConfig.NotifyConfig.youyiAibeiNotify:
                payInfo.setAppId(PayConfig.PayChannels.ChannelKeys.HotelChannel.merchantId);
                payInfo.setAppKey(PayConfig.PayChannels.ChannelKeys.HotelChannel.publicKey);
                break;
            default:
                payInfo.setAppId(PayConfig.PayChannels.ChannelKeys.AlphaChannel.merchantId);
                payInfo.setAppKey(PayConfig.PayChannels.ChannelKeys.AlphaChannel.publicKey);
                break;
        }
        payInfo.setWaresId(payInfo.getItemType());
        Log.w(TAG, "payByChannel: notify->" + notifyName + ", payInfo->" + payInfo);

        if ("IAPPY".equals(payInfo.getPayType())) {
            IAppPayChannel.getInstance().pay(activity, payInfo, callback);
        } else {
            payInfo.setAppId(PayConfig.PayChannels.MerchantIds.merchantId);
            payInfo.setExtra(payInfo.getPoint());
            BbnPayChannel.pay(activity, payInfo, callback);
        }
    }

    /**
     * The notify name: the last path segment of notifyUrl, or "" when there is no URL.
     */
    public static String notifyName(String notifyUrl) {
        if (TextUtils.isEmpty(notifyUrl)) {
            return "";
        }
        String[] split = notifyUrl.split("/");
        return split[split.length - 1].trim();
    }

    /**
     * Opens the HDA pay screen; its answer comes back through onActivityResult.
     */
    public void payByHdaActivity(Activity activity, ThirdPayInfo payInfo) {
        Intent intent = new Intent(activity, HdaPayActivity.class);
        intent.putExtra("payInfo", payInfo.toString());
        activity.startActivityForResult(intent, HDA_PAY_REQUEST_CODE);
    }
}
