/*
 * Date and device-clock helpers. One gathers OS, app, locale and clock settings into JSON; others
 * format and compare dates as yyyy-MM-dd strings and shift UTC "Z" timestamps by a fixed eight
 * hours. Another decides whether the device clock can be relied on, from the automatic time
 * settings and, when offline, from TrueTime. Dates come from Calendar and SimpleDateFormat in the
 * default time zone and locale, so today, tomorrow and yesterday follow the device's local
 * midnight.
 */
package com.cyvoria.cgg.office.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.cyvoria.cgg.office.model.TimeInfo;
import com.instacart.library.truetime.TrueTime;
import com.instacart.library.truetime.TrueTimeCache;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {

    /**
     * Collects OS, app, locale and clock values into a TimeInfo and returns the string built from
     * it by JsonUtils.toJson.
     */
    public static String getDeviceInfoJson(Context context) {
        String androidVersion = Build.VERSION.RELEASE;
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        String applicationVersion = NetworkUtils.getVersionName(context);
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String timeZone = getTimeZoneName();
        String locale = getLocaleName(context);
        long trueTime = TrueTimeCache.getCachedTrueTime(context);
        long sinceBoot = TrueTimeCache.getCachedBootTime(context);
        long deviceTime = System.currentTimeMillis();
        long upTime = SystemClock.elapsedRealtime();
        // If both cached values were taken together, subtracting the uptime that has passed since
        // the cached boot time leaves the gap between the device clock and the cached true time.
        // For example, trueTime 1,000,000, sinceBoot 50,000, deviceTime 1,130,000 and upTime
        // 170,000 give 1,130,000 - 1,000,000 - 120,000 = 10,000 ms; the abs keeps only its size.
        long trueTimeConsumedTime = deviceTime - trueTime - (upTime - sinceBoot);
        trueTimeConsumedTime = Math.abs(trueTimeConsumedTime);
        boolean is24HourFormat = DateFormat.is24HourFormat(context);
        boolean isAutoTime = isAutoTimeEnabled(context);
        boolean isAutoTimeZone = isAutoTimeZoneEnabled(context);
        TimeInfo timeInfo = new TimeInfo("Android", androidVersion, sdkVersion, applicationVersion, brand, model, timeZone, locale,
                trueTime, sinceBoot, deviceTime, upTime, trueTimeConsumedTime, is24HourFormat, isAutoTime, isAutoTimeZone);
        return JsonUtils.toJson(timeInfo);
    }
    private static String trimDateTime(String originDateTime) { // 2015-07-26T09:00:00+08:00 => 2015-07-26T09:00:00
        // Keeps the first 19 characters, the date plus the time to seconds, so the input must be
        // at least that long; convertUtcHour only calls it for 20 or more.
        return originDateTime.substring(0, 19);
    }
    public static String normalizeDateTime(String originDateTime) { // 2015-07-26T09:00:00+08:00 => 2015-07-26 09:00:00
        // Only input longer than 19 characters is rewritten, with the separator at index 10
        // replaced by a space; null and shorter strings are returned as they are.
        if (originDateTime != null && originDateTime.length() > 19) {
            StringBuilder sb = new StringBuilder(19);
            sb.append(originDateTime.substring(0, 10)).append(" ").append(originDateTime.substring(11, 19));
            return sb.toString();
        }
        return originDateTime;
    }
    public static String getLocaleName(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }
    public static String getTimeZoneName() {
        // Passing false asks for the standard-time name, so daylight saving is not reflected in
        // the short name.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }
    public static String formatDotDate(long milliseconds) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return dateFormat.format(milliseconds);
    }
    private static String addEightHours(String hourOfDay) {
        // A leading zero is dropped before parsing and added back after the shift: "07" gives 15,
        // and "16" gives (16 + 8) % 24 = 0, returned as "00".
        Integer hour = Integer.valueOf(hourOfDay.charAt(0) == '0' ? hourOfDay.substring(1, 2): hourOfDay);
        String shiftedHour = String.valueOf((hour + 8) % 24); // 粗暴解决时区转换
        return shiftedHour.length() == 1 ? "0" + shiftedHour : shiftedHour;
    }
    public static long getTomorrowMillis() {
        return getTodayMillis() + 24L * 60 * 60 * 1000;
    }
    public static String getTomorrowTimestamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        return dateFormat.format(getTomorrowMillis());
    }
    public static long getYesterdayMillis() {
        return getTodayMillis() - 24L * 60 * 60 * 1000;
    }
    public static String getYesterdayTimestamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        return dateFormat.format(getYesterdayMillis());
    }
    /**
     * Input of 20 or more characters always loses its zone suffix. If it ends in 'Z' or 'z', the
     * hour also gets +8: "2017-06-12T13:02:37Z" becomes "2017-06-12T21:02:37", and
     * "2017-06-12T16:02:37Z" becomes "2017-06-13T00:02:37". Null and shorter input come back
     * unchanged.
     */
    public static String convertUtcHour(String dateTimeString) {
        if (dateTimeString != null && dateTimeString.length() >= 20) {
            if (isUtcSuffixed(dateTimeString)) {
                dateTimeString = trimDateTime(dateTimeString);
                // Characters 11 and 12 hold the hour, taken after trimming so the zone suffix is
                // gone.
                String sourceHour = dateTimeString.substring(11, 13);
                String shiftedHour = addEightHours(sourceHour);
                String date = dateTimeString.substring(0, 10);
                // An hour that wraps past midnight moves the date on by a day.
                if (shiftedHour.compareTo(sourceHour) < 0) {
                    date = getNextDate(date);
                }
                StringBuilder sb = new StringBuilder();
                // charAt(10) keeps the original date-time separator, and the tail from index 13
                // keeps ":mm:ss" unchanged.
                sb.append(date).append(dateTimeString.charAt(10)).append(shiftedHour)
                        .append(dateTimeString.substring(13, dateTimeString.length()));
                return sb.toString();
            } else { // 2017-06-12T21:02:37+08:00
                dateTimeString = trimDateTime(dateTimeString);
                return dateTimeString;
            }
        }
        return dateTimeString;
    }
    public static long getTodayMillis() {
        // Clears the time fields of the current default-zone calendar, which gives the epoch
        // milliseconds of local midnight today; tomorrow and yesterday add or subtract 24 hours
        // from it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    private static String getNextDate(String dashDate) { // 2017-06-12 => 2017-06-13
        Calendar calendar = Calendar.getInstance();
        // Calendar months run from 0, hence the minus one; adding a day rolls over months and
        // years, so "2017-12-31" becomes "2018-01-01".
        calendar.set(Integer.parseInt(dashDate.substring(0, 4)), Integer.parseInt(dashDate.substring(5, 7)) - 1,
                Integer.parseInt(dashDate.substring(8, 10)));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return formatDashDate(calendar.getTimeInMillis());
    }
    public static String formatDashDate(long milliseconds) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(milliseconds);
    }
    private static boolean isAutoTimeEnabled(Context context) {
        // A missing setting reads as 0, so a device that lacks it counts as not automatic.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }
    private static boolean isAutoTimeZoneEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0) == 1;
    }
    private static boolean isUtcSuffixed(String rawString) {
        // Looks only at the last character; callers pass strings of 20 or more characters, so the
        // string is never empty here.
        return rawString.charAt(rawString.length() - 1) == 'Z' || rawString.charAt(rawString.length() - 1) == 'z';
    }
    public static boolean isTomorrow(String compareDate) {
        // This is an exact string match, so compareDate must be in yyyy-MM-dd form.
        String tomorrowDate = DeviceInfo.formatDashDate(DeviceInfo.getTomorrowMillis());
        return tomorrowDate.equals(compareDate);
    }
    public static boolean isYesterday(String compareDate) {
        String yesterdayDate = DeviceInfo.formatDashDate(DeviceInfo.getYesterdayMillis());
        return yesterdayDate.equals(compareDate);
    }
    public static boolean isSameDate(String date1, String date2) {
        if (date1 == null) {
            return false;
        }
        if (date2 == null || date2.isEmpty()) {
            return false;
        }
        // date1 is compared whole with the first ten characters of date2, so date2 may carry a
        // time part but must be at least ten characters long when not empty; "2017-06-12" and
        // "2017-06-12T09:00:00" match.
        return date1.equals(date2.substring(0, 10));
    }
    public static boolean isToday(String compareDate) {
        String todayDate = DeviceInfo.formatDashDate(DeviceInfo.getTodayMillis());
        return todayDate.equals(compareDate);
    }
    static boolean isAutoTimeAndZone(Context context) {
        return isAutoTimeEnabled(context) && isAutoTimeZoneEnabled(context);
    }
    /**
     * Needs automatic time and automatic time zone both on. Offline, when TrueTime.isInitialized() is true,
     * the clock must also be within 60,000 ms of TrueTime.now(). A gap of 60,000 ms or more fails.
     */
    public static boolean isTimeTrusted(Context context) {
        boolean isDeviceTimeTrusted = true;
        // When online, or before TrueTime is set up, the gap check is skipped and only the two
        // automatic settings decide.
        if (!NetworkChecker.isNetworkConnected(context) && TrueTime.isInitialized()) {
            try {
                Date date = TrueTime.now();
                long gap = Math.abs(date.getTime() - System.currentTimeMillis());
                if (gap >= DateUtils.MINUTE_IN_MILLIS) {
                    isDeviceTimeTrusted = false;
                }
            } catch (Exception e) {
                // A failing TrueTime lookup leaves the clock treated as trusted, so only the
                // settings decide.
                isDeviceTimeTrusted = true;
                if (e.getMessage() == null) {
                    e.toString();
                } else {
                    e.getMessage();
                }
            }
        }
        if (!isAutoTimeAndZone(context) || !isDeviceTimeTrusted) {
            return false;
        }
        return true;
    }
}
