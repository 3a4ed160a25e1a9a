package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.GeoSupport;
import com.cyvoria.cgg.office.util.CoordinateConverter;

/**
 * Stand-in for the Baidu search SDK (not served): answers a reverse
 * geocode from Android's Geocoder (through the context given to SDKInitializer), delivering the
 * result to its listener on the main thread.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * False, with no answer, when the SDK has not been initialized or the option has no position.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (GeoSupport.context() == null || option.location == null) {
            return false;
        }
        double[] wgs = CoordinateConverter.bd09ToWgs84(option.location.latitude, option.location.longitude);
        Address address = GeoSupport.lookup(GeoSupport.context(), wgs[0], wgs[1]);
        ReverseGeoCodeResult.AddressComponent detail = null;
        if (address != null) {
            detail = new ReverseGeoCodeResult.AddressComponent();
            detail.countryName = address.getCountryName();
            detail.countryCode = "CN".equalsIgnoreCase(address.getCountryCode()) ? 0 : -1;
            detail.province = address.getAdminArea();
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(detail);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
