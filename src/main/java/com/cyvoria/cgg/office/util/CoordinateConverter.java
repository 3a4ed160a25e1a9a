/*
 * Converts points between the three datums: wgs84ToGcj02 adds the result of offset, wgs84ToBd09
 * builds on it, and bd09ToWgs84 undoes both steps. Both directions share the outOfChina box and
 * the offset polynomial, so a change to either one shifts both.
 */
package com.cyvoria.cgg.office.util;

/**
 * Conversions between WGS-84 (GPS), GCJ-02 (China's offset datum) and BD-09 (Baidu's), with the
 * usual published formulas. Each takes and returns {latitude, longitude}. Outside China GCJ-02
 * is not offset, so WGS-84 passes through.
 */
public class CoordinateConverter {

    private static final double PI = Math.PI;
    /**
     * Scale of the small BD-09 correction terms, used by wgs84ToBd09 and bd09ToWgs84 alike.
     */
    private static final double X_PI = PI * 3000.0 / 180.0;
    /**
     * A and EE are used only at the end of offset, where they scale the raw polynomial values into
     * degrees.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static double[] wgs84ToGcj02(double lat, double lng) {
        // For example, 51.5, -0.13 has a longitude below 72.004, so it comes back unchanged.
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        double[] d = offset(lat, lng);
        return new double[]{lat + d[0], lng + d[1]};
    }

    public static double[] wgs84ToBd09(double lat, double lng) {
        double[] gcj = wgs84ToGcj02(lat, lng);
        // The BD-09 step still runs outside China, where wgs84ToGcj02 skipped the offset.
        double z = Math.sqrt(gcj[1] * gcj[1] + gcj[0] * gcj[0]) + 0.00002 * Math.sin(gcj[0] * X_PI);
        double theta = Math.atan2(gcj[0], gcj[1]) + 0.000003 * Math.cos(gcj[1] * X_PI);
        // Shifts the rotated point by 0.006 in latitude and 0.0065 in longitude; bd09ToWgs84
        // subtracts the same amounts first.
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /**
     * BD-09 to GCJ-02 exactly, then GCJ-02 to WGS-84 by one step back (within a few metres).
     */
    public static double[] bd09ToWgs84(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gcjLat = z * Math.sin(theta);
        double gcjLng = z * Math.cos(theta);
        // Outside the box, only the BD-09 step is undone.
        if (outOfChina(gcjLat, gcjLng)) {
            return new double[]{gcjLat, gcjLng};
        }
        double[] d = offset(gcjLat, gcjLng);
        return new double[]{gcjLat - d[0], gcjLng - d[1]};
    }

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * The GCJ-02 offset {dLat, dLng} at a WGS-84 point.
     */
    private static double[] offset(double lat, double lng) {
        // The polynomial is centred on 105 E, 35 N, with x and y as the distances in degrees from
        // that point.
        double x = lng - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        dLat += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        dLat += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        dLat += (160.0 * Math.sin(y / 12.0 * PI) + 320.0 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        dLng += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        dLng += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        dLng += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The latitude term is divided by a meridian factor. The longitude term is also divided by
        // cos(radLat), so the same raw value gives more degrees of longitude the farther a point
        // is from the equator.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{dLat, dLng};
    }
}
