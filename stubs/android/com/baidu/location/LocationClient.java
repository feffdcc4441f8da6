/*
 * Stand-in for the Baidu location SDK's client (the SDK isn't served): start() hands each
 * listener, on the main looper, a fix made from Android's last known GPS (with GPS on) or
 * network location, or a failure type when there is none.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        final BDLocation fix = locate();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            if (gps != null) {
                return new BDLocation(BDLocation.TypeGpsLocation, gps);
            }
            Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (network != null) {
                return new BDLocation(BDLocation.TypeNetWorkLocation, network);
            }
        } catch (SecurityException e) {
            // No location permission: no fix.
        }
        return new BDLocation(BDLocation.TypeCriteriaException, null);
    }
}
