/*
 * Logs each tracking event with its SDK type, then hands the context, info and event id to the
 * HtTracker singleton. sdkType appears only in the log, so every event goes to the same tracker.
 */
package app.tracking.manager;

import android.content.Context;
import android.util.Log;

import app.tracking.model.TrackingInfo;
import app.tracking.vendor.HtTracker;

/**
 * Hands tracking events from the payment channels to HtTracker.
 */
public class TrackManager {
    private static final String LOG_TAG = "thr_track";
    private static TrackManager instance = null;

    private TrackManager() {
    }

    /**
     * Creates the one instance on first use; synchronized so two first callers can't each build
     * one.
     */
    public static synchronized TrackManager getInstance() {
        if (instance == null) {
            instance = new TrackManager();
        }
        return instance;
    }

    public void track(Context context, TrackingInfo info, int eventId, int sdkType) {
        Log.w(LOG_TAG, "track: event " + eventId + ", sdkType " + sdkType);
        HtTracker.getInstance().track(context, info, eventId);
    }
}
