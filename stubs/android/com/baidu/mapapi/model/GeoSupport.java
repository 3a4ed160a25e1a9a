package com.baidu.mapapi.model;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.cyvoria.cgg.office.util.CoordinateConverter;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK (not served), not part of its API: what the stand-in location
 * client and geocoder share. WGS-84 to the SDK's coordinates (GCJ-02, BD-09), and address
 * look-ups with Android's Geocoder.
 */
public class GeoSupport {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The context given to SDKInitializer, or null before it. */
    public static Context context() {
        return appContext;
    }

    /** To "bd09ll", "wgs84" or else GCJ-02, with the app's own converter. */
    public static double[] fromWgs84(double lat, double lng, String coorType) {
        if ("wgs84".equals(coorType)) {
            return new double[]{lat, lng};
        }
        return "bd09ll".equals(coorType) ? CoordinateConverter.wgs84ToBd09(lat, lng)
                : CoordinateConverter.wgs84ToGcj02(lat, lng);
    }

    /** Android's Geocoder's first address for a WGS-84 position, or null (none, or failed). */
    public static Address lookup(Context context, double lat, double lng) {
        if (context == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(lat, lng, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
