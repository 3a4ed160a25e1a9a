package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (a renderer, not served): a marker image, here
 * only the drawable resource it comes from.
 */
public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
