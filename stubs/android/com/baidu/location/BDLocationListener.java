/*
 * Stand-in for the Baidu location SDK's listener (the SDK isn't served).
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int code);
}
