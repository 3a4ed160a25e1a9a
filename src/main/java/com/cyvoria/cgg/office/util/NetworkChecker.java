package com.cyvoria.cgg.office.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Network and country checks.
 */
public class NetworkChecker {

    /**
     * Preference key of the upper-case ISO country code stored by detectCountry.
     */
    public static final String KEY_COUNTRY = "countryCode";

    /**
     * Stores the country from the SIM, else from the mobile network, else from the default
     * locale, in the "countryCode" preference.
     */
    public static void detectCountry(Context context) {
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
            if (StringUtils.isNullOrEmpty(country)) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (StringUtils.isNullOrEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        PreferenceUtils.setPreference(context, KEY_COUNTRY, country.toUpperCase(Locale.US));
    }

    /**
     * True when there is an active network that is available (it may still be connecting).
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * The active network, or null when there is none.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
