package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.model.GeoSupport;

/**
 * Stand-in for the Baidu map SDK (a renderer, not served): the SDK entry
 * point. It only keeps the application context, which the geocoder uses for Android's Geocoder.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
        GeoSupport.init(context);
    }
}
