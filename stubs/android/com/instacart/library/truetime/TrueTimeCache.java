package com.instacart.library.truetime;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * Stand-in for Instacart's TrueTime library (not served): the last true time TrueTime knew, kept
 * in SharedPreferences with the device's time since boot (SystemClock.elapsedRealtime) at that
 * moment. A cache from before a reboot is void.
 */
public class TrueTimeCache {
    private static final String PREFS = "truetime_cache";

    static void put(Context context, long trueTime, long bootTime) {
        prefs(context).edit().putLong("true_time", trueTime).putLong("boot_time", bootTime).apply();
    }

    /**
     * The cached true time in ms, or 0 when none.
     */
    public static long getCachedTrueTime(Context context) {
        return valid(context) ? prefs(context).getLong("true_time", 0) : 0;
    }

    /**
     * The time since boot in ms when the true time was cached, or 0 when none.
     */
    public static long getCachedBootTime(Context context) {
        return valid(context) ? prefs(context).getLong("boot_time", 0) : 0;
    }

    private static boolean valid(Context context) {
        return prefs(context).getLong("boot_time", Long.MAX_VALUE) <= SystemClock.elapsedRealtime();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
