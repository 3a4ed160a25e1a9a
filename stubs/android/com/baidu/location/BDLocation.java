package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (a location device, not served): one position report. A
 * failed one has the SDK's "no value" coordinates (Double.MIN_VALUE).
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The address, or null when none was asked for or found.
     */
    public String getAddrStr() {
        return addrStr;
    }

    /**
     * Always null: no semantic description ("near ...") here.
     */
    public String getLocationDescribe() {
        return null;
    }
}
