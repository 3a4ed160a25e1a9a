/*
 * Imitates Baidu's location client over Android's LocationManager. start reads the newest last
 * known fix from the network provider, and from GPS when openGps is set, and requests updates if
 * scanSpan is at least 1000 ms. report converts each fix from WGS-84 to the option's coordinate
 * type, adds a Geocoder address when asked, and delivers it on the main thread. Below 1000 ms the
 * client stops after one fix.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.GeoSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK (a location device, not served): reports to its listeners, on
 * the main thread, what Android's LocationManager has: on start the newest last known fix (type 62
 * when there is none, 167 without permission), then its updates. Coordinates are in the option's
 * type; the address is Android's Geocoder's.
 */
public class LocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final LocationListener updateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.retainAll(locationManager.getAllProviders());
        Location newest = null;
        try {
            for (String provider : providers) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
                if (option.scanSpan >= 1000) {
                    locationManager.requestLocationUpdates(provider, option.scanSpan, 0, updateListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            newest = null;
        }
        final Location first = newest;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (first != null) {
                    report(first);
                } else {
                    deliver(new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null));
                }
            }
        });
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(updateListener);
    }

    private void report(Location location) {
        if (!started || (!option.enableSimulateGps && location.isFromMockProvider())) {
            return;
        }
        double[] latLng = GeoSupport.fromWgs84(location.getLatitude(), location.getLongitude(), option.coorType);
        Address address = option.isNeedAddress ? GeoSupport.lookup(context, location.getLatitude(), location.getLongitude()) : null;
        String addrStr = address != null && address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        deliver(new BDLocation(latLng[0], latLng[1], addrStr));
        if (option.scanSpan < 1000) {
            stop();
        }
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
