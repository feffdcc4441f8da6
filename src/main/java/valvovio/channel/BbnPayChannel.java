/*
 * Starts a BBN Pay payment from an Activity. It initializes the BbnPay SDK with the order's app
 * id, then opens a fixed H5 payment page with the order's extra data.
 */
package valvovio.channel;

import android.app.Activity;

import com.lannodex.bbnpay.mobile.main.BbnPay;

import core.callback.PayCallback;
import valvovio.model.ThirdPayInfo;

/*BBN Pay支付*/
public class BbnPayChannel {
    private static BbnPayChannel instance;
    public static final String TAG = "thr_pay->xjpay";
    public static final String PAY_URL = "https://payh5.bbnpay.com/html/pay.php";

    private BbnPayChannel() {
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized BbnPayChannel getInstance() {
        if (instance == null) {
            instance = new BbnPayChannel();
        }
        return instance;
    }

    public static void pay(Activity activity,
                           ThirdPayInfo payParams,
                           PayCallback callback) {
        // Init runs first, with the app id from the same order that startPay then uses.
        BbnPay.init(activity, payParams.getAppId());

        BbnPay.startPay(activity, PAY_URL, payParams.getExtra(), "");
    }
}
