package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (a location device, not served): receives the
 * positions a LocationClient reports.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
