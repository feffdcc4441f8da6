package app.tracking.vendor;

import android.content.Context;
import android.util.Log;

import com.evtelin.sdk.TrackingSdk;

import app.tracking.model.TrackingInfo;

/**
 * Hands the channel's tracking events to TrackingSdk.
 */
public class HtTracker {
    private static final String LOG_TAG = "thr_track->ht";
    public static final int EVENT_CHANNEL_START = 10001;
    public static final int EVENT_PURCHASE = 10005;

    private static HtTracker instance = null;

    private HtTracker() {
    }

    public static synchronized HtTracker getInstance() {
        if (instance == null) {
            instance = new HtTracker();
        }
        return instance;
    }

    /**
     * 10001 (channel start) starts TrackingSdk, which sends the activation once per install;
     * 10005 (purchase) sends the payment; other ids are only logged.
     */
    public void track(Context context, TrackingInfo info, int eventId) {
        switch (eventId) {
            case EVENT_CHANNEL_START:
                TrackingSdk.getInstance(context);
                break;
            case EVENT_PURCHASE:
                TrackingSdk.getInstance(context).pay(info.getAccountId(), info.getUserName(), info.getTransactionId(),
                        Float.parseFloat(info.getCurrencyAmount()), info.getProductId(), "", "");
                break;
            default:
                Log.w(LOG_TAG, "track: event " + eventId + " not sent, info->" + info);
                break;
        }
    }
}
