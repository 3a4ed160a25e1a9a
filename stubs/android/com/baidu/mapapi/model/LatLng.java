package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK (a renderer, not served): a position in
 * degrees, in whatever coordinate system the caller uses (bd09ll for the map and the geocoder).
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
