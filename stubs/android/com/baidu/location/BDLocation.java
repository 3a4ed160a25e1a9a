package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (a location device, not served): one position report. A
 * failed one has type 62 or 167 and the SDK's "no value" coordinates (Double.MIN_VALUE).
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    /** No position known. */
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;
    /** Locating failed (here: no location permission). */
    public static final int TypeServerError = 167;
    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    BDLocation(int locType, double latitude, double longitude, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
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
