/*
 * Stand-in for the Baidu location SDK's fix (the SDK isn't served): made by LocationClient from
 * an Android Location, or a failure type with no coordinates. Address fields stay null: no
 * geocoding here.
 */
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final Location location;

    BDLocation(int locType, Location location) {
        this.locType = locType;
        this.location = location;
    }

    public int getLocType() {
        return locType;
    }

    public String getTime() {
        long time = location == null ? System.currentTimeMillis() : location.getTime();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public float getRadius() {
        return location == null ? 0 : location.getAccuracy();
    }

    public float getSpeed() {
        return location == null ? 0 : location.getSpeed();
    }

    public int getSatelliteNumber() {
        return location == null || location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
    }

    public double getAltitude() {
        return location == null ? 0 : location.getAltitude();
    }

    public float getDirection() {
        return location == null ? 0 : location.getBearing();
    }

    public int getOperators() {
        return 0;
    }

    /**
     * This stub always gives null, even when the option asks for an address, unlike the Baidu SDK,
     * which fills in the address when setIsNeedAddress(true) is set.
     */
    public String getAddrStr() {
        return null;
    }

    public String getLocationDescribe() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }
}
