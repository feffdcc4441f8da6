/*
 * Runs one shared location client and keeps the latest fix in a public static LocationBean. start
 * delegates to startLocation. On the first call, startLocation builds the client options, loads
 * the native library, creates the client and registers a LocationReceiver; later calls reuse them
 * and only start the client again. Each callback logs a readable summary of the fix, chosen by
 * result type, and then replaces locationInfo with a new bean holding latitude, longitude,
 * province and city. All state is static, so every caller shares one client and one latest result.
 */
package com.jalveren.fyplatform.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalveren.fyplatform.location.LocationBean;

public class LocationHelper {
    /**
     * Created lazily in startLocation and kept for the life of the process; null means start has
     * not run yet.
     */
    private static LocationClient locationClient = null;
    private static LocationClientOption locationOptions = null;
    /**
     * Replaced rather than updated on each callback, and null until the first location arrives.
     * Readers see whichever bean was assigned last.
     */
    public static LocationBean locationInfo = null;

    /**
     * Only the Activity's application context reaches the client, so the client does not keep the
     * Activity.
     */
    public static void start(Activity activity) {
        startLocation(activity);
    }


    private static void startLocation(Context context) {
        // The options are built once. They reach the client only through setLocOption when the
        // client is created, so they cannot be changed later through this path.
        if (locationOptions == null) {
            locationOptions = new LocationClientOption();
            locationOptions.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式
            locationOptions.setCoorType("gcj02");//设置返回的定位结果坐标系
            locationOptions.setScanSpan(0);//设置发起定位请求的间隔
            locationOptions.setIsNeedAddress(true);//设置是否需要地址信息
            locationOptions.setOpenGps(true);//设置是否使用gps
            locationOptions.setLocationNotify(false);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
            locationOptions.setIgnoreKillProcess(true);//设置是否在stop的时候杀死定位进程
        }

        if (locationClient == null) {
            // The native library is loaded before the client is constructed, and only once, since
            // this branch runs only while locationClient is still null.
            System.loadLibrary("locSDK7a");

            locationClient = new LocationClient(context.getApplicationContext());
            locationClient.setLocOption(locationOptions);

            // Registering inside this branch keeps exactly one listener, so repeated start calls
            // do not duplicate callbacks.
            locationClient.registerLocationListener(new LocationReceiver());
        }

        // Runs on every start, including repeat calls against the existing client.
        locationClient.start();
    }

    /**
     * Receives fixes from the client. The listener interface also requires a hotspot-message
     * callback, which does nothing here.
     */
    public static class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Builds a debug summary: the common fields first, then extras picked by the location
            // type code. For example, speed, satellites, height and direction are added only for
            // GPS, and address and operators only for network fixes.
            StringBuffer tmpStringBuf = new StringBuffer(256);
            tmpStringBuf.append("time : ");
            tmpStringBuf.append(location.getTime());
            tmpStringBuf.append("\nerror code : ");
            tmpStringBuf.append(location.getLocType());
            tmpStringBuf.append("\nlatitude : ");
            tmpStringBuf.append(location.getLatitude());
            tmpStringBuf.append("\nlontitude : ");
            tmpStringBuf.append(location.getLongitude());
            tmpStringBuf.append("\nradius : ");
            tmpStringBuf.append(location.getRadius());

            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                tmpStringBuf.append("\nspeed : ");
                tmpStringBuf.append(location.getSpeed());
                tmpStringBuf.append("\nsatellite : ");
                tmpStringBuf.append(location.getSatelliteNumber());//获取卫星数
                tmpStringBuf.append("\nheight : ");
                tmpStringBuf.append(location.getAltitude());
                tmpStringBuf.append("\ndirection : ");
                tmpStringBuf.append(location.getDirection());
                tmpStringBuf.append("\naddr : ");
                tmpStringBuf.append(location.getAddrStr());
                tmpStringBuf.append("\ndescribe : ");
                tmpStringBuf.append("gps定位成功");

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                tmpStringBuf.append("\naddr : ");
                tmpStringBuf.append(location.getAddrStr());
                //运营商信息
                tmpStringBuf.append("\noperationers : ");
                tmpStringBuf.append(location.getOperators());
                tmpStringBuf.append("\ndescribe : ");
                tmpStringBuf.append("网络定位成功");

            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                tmpStringBuf.append("\ndescribe : ");
                tmpStringBuf.append("离线定位成功，离线定位结果也是有效的");

            } else if (location.getLocType() == BDLocation.TypeServerError) {
                tmpStringBuf.append("\ndescribe : ");
                tmpStringBuf.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");

            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                tmpStringBuf.append("\ndescribe : ");
                tmpStringBuf.append("网络不同导致定位失败，请检查网络是否通畅");

            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                tmpStringBuf.append("\ndescribe : ");
                tmpStringBuf.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");

            }
            // The semantic location description is appended last, and the whole summary is logged
            // at warn level.
            Log.w("thr_config", "onReceiveLocation:sb->" + tmpStringBuf.append("\nlocationdescribe : ").append(location.getLocationDescribe()).toString());// 位置语义化信息

            try {
                locationInfo = new LocationBean();

                // Defaults for when no location object is present: 0.0 coordinates and empty
                // names.
                double latitude = 0.0;
                double longitude = 0.0;
                String province = "";
                String city = "";
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    province = location.getProvince();
                    city = location.getCity();
                }
                locationInfo.setLatitude(latitude);
                locationInfo.setLongitude(longitude);
                // A null province or city is stored as an empty string, so readers of the bean
                // need not check for null.
                locationInfo.setProvince(province == null ? "" : province);
                locationInfo.setCity(city == null ? "" : city);
                Log.w("thr_config", "onReceiveLocation: " + locationInfo.toString());

            } catch (Exception e) {
                // An exception while filling the bean is only logged. locationInfo then keeps the
                // new bean as far as it had been filled.
                e.printStackTrace();
                Log.w("thr_config", "onReceiveLocation: err->" + e.toString());
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
}
