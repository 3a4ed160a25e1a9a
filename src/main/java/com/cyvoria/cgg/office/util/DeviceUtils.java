package com.cyvoria.cgg.office.util;

import android.content.Context;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Device and environment facts the screens check.
 */
public class DeviceUtils {

    /**
     * The office server's base URL, from the system property "office.host" (set by the run
     * command and the tests), by default the local server stand-in.
     */
    public static String getHost(Context context) {
        return System.getProperty("office.host", "http://127.0.0.1:8765/");
    }

    /**
     * The app's version name, "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        return NetworkUtils.getVersionName(context);
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, "" when there is none.
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The SSID of the connected Wi-Fi without its quotes, "" when none is known.
     */
    public static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * True when the country that NetworkChecker.detectCountry stored is not mainland China ("CN"):
     * MapFragment takes the Google map there and Baidu's inside mainland China.
     */
    public static boolean isDomesticCountry(Context context) {
        return !"CN".equals(PreferenceUtils.getPreference(context, NetworkChecker.KEY_COUNTRY, ""));
    }

    /**
     * True when the GPS or the network location provider is on.
     */
    public static boolean isGpsOrNetworkEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * True when the "allow mock locations" developer setting is on.
     */
    public static boolean isMockLocationEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Whether the device's clock can be used for punching: automatic date/time and automatic
     * time zone are both on (a missing setting counts as off). NavigationActivity shows the
     * auto-time dialog otherwise; the offline clock-drift check stays in DeviceInfo.isTimeTrusted.
     */
    public static boolean isSupported(Context context) {
        return DeviceInfo.isAutoTimeAndZone(context);
    }
}
