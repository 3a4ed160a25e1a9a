/*
 * Helpers for the app's version name and Wi-Fi state, for whether a Baidu reverse-geocode result
 * lies in mainland China, and for whether an attendance punch may be made given which punches of
 * the day are done or not required.
 */
package com.cyvoria.cgg.office.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.cyvoria.cgg.office.model.TimeRecord;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class NetworkUtils {

    /**
     * Returns the versionName from the package manager for this app's own package, or an empty
     * string if the lookup throws NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName= context.getPackageName();
        String versionName;
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            if (e.getMessage() == null) {
                e.toString();
            } else {
                e.getMessage();
            }
            versionName = "";
        }
        return versionName;
    }
    public static boolean isMainland(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.getAddressDetail() == null) {
            return false;
        }
        ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
        // The result counts as mainland when countryCode is 0 or the country name is 中国 (China),
        // unless the province is Hong Kong, Macao or Taiwan; a null result or a null address gives
        // false.
        if (addressDetail.countryCode == 0 || "中国".equals(addressDetail.countryName)) {
            String province = addressDetail.province;
            if (!"香港特别行政区".equals(province) && !"澳门特别行政区".equals(province) && !"台湾省".equals(province)) {
                return true;
            }
        }
        return false;
    }
    public static boolean isPunchValid(TimeRecord timeRecord, String punchType) {
        int[] states = new int[6]; // 0: not punched yet
        // An empty value and the literal text "null" both count as not yet punched.
        if (!StringUtils.isNullOrEmpty(timeRecord.getOriWorkIn()) && !timeRecord.getOriWorkIn().equals("null")) {
            states[0] = 1;  // already punched
        }
        if (!StringUtils.isNullOrEmpty(timeRecord.getOriLunchOut()) && !timeRecord.getOriLunchOut().equals("null")) {
            states[1] = 1;  // already punched
        }
        if (!StringUtils.isNullOrEmpty(timeRecord.getOriLunchIn()) && !timeRecord.getOriLunchIn().equals("null")) {
            states[2] = 1;  // already punched
        }
        if (!StringUtils.isNullOrEmpty(timeRecord.getOriWorkOut()) && !timeRecord.getOriWorkOut().equals("null")) {
            states[3] = 1;  // already punched
        }
        if (!StringUtils.isNullOrEmpty(timeRecord.getOriOtIn()) && !timeRecord.getOriOtIn().equals("null")) {
            states[4] = 1;  // already punched
        }
        if (!StringUtils.isNullOrEmpty(timeRecord.getOriOtOut()) && !timeRecord.getOriOtOut().equals("null")) {
            states[5] = 1;  // already punched
        }
        // These checks run after the punched checks, so a slot that is not needed reads 2 even
        // when a time is recorded for it.
        if (!timeRecord.isWorkInNeed()) {
            states[0] = 2;  // 不需要这一次打卡
        }
        if (!timeRecord.isLunchOutNeed()) {
            states[1] = 2;  // 不需要这一次打卡
        }
        if (!timeRecord.isLunchInNeed()) {
            states[2] = 2;  // 不需要这一次打卡
        }
        if (!timeRecord.isWorkOutNeed()) {
            states[3] = 2;  // 不需要这一次打卡
        }
        if (!timeRecord.isOtInNeed()) {
            states[4] = 2;  // 不需要这一次打卡
        }
        if (!timeRecord.isOtOutNeed()) {
            states[5] = 2;  // 不需要这一次打卡
        }
        // The six slots run in day order, and an unknown punchType keeps number 0, so it is
        // treated as WORK_IN.
        int number = 0;
        if (punchType.equals("WORK_IN")) {
            number = 0;
        } else if (punchType.equals("LUNCH_OUT")) {
            number = 1;
        } else if (punchType.equals("LUNCH_IN")) {
            number = 2;
        } else if (punchType.equals("WORK_OUT")) {
            number = 3;
        } else if (punchType.equals("OT_IN")) {
            number = 4;
        } else if (punchType.equals("OT_OUT")) {
            number = 5;
        }
        // every earlier punch must be done or not needed
        for (int i = 0; i < number; i++) {
            // an earlier punch is still missing
            if (states[i] == 0) {
                // cannot allow to punch
                return false;
            }
        }
        // we should not allow to re-punch when a later punch already exists
        for (int i = number + 1; i < 6; i++) {
            // The requested slot itself is never checked, so a slot already punched can be punched
            // again while no later one is. For example, WORK_IN done, lunch slots not needed and
            // the rest open gives [1, 2, 2, 0, 0, 0]; WORK_OUT passes, but OT_OUT fails because
            // slot 4 is 0.
            if (states[i] == 1) {
                return false;
            }
        }
        return true;
    }
    public static boolean isWifiConnected(Context context) {
        // Gives false when there is no connectivity service or no active network; otherwise true
        // only when the active network is Wi-Fi.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
            }
        }
        return false;
    }
    public static void setWifiState(Context context, boolean enabled) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // Does nothing when the Wi-Fi service is unavailable.
            wifiManager.setWifiEnabled(enabled);
        }
    }
}
