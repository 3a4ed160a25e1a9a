package com.instacart.library.truetime;

import android.content.Context;
import android.os.SystemClock;

import java.util.Date;

/**
 * Stand-in for Instacart's TrueTime library (not served): the true time, once one is known. The
 * library learns it from an NTP server; here nothing does that, so a true time is known only after
 * initialize is given one, and isInitialized stays false until then.
 */
public class TrueTime {
    private static boolean initialized;
    private static long trueTime;
    private static long uptime;

    /**
     * Takes trueTimeMillis as the true time at this moment and caches it for TrueTimeCache.
     */
    public static synchronized void initialize(Context context, long trueTimeMillis) {
        trueTime = trueTimeMillis;
        uptime = SystemClock.elapsedRealtime();
        initialized = true;
        TrueTimeCache.put(context, trueTime, uptime);
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * The true time now, counted on from the known one by the time since boot.
     *
     * @throws IllegalStateException when no true time is known
     */
    public static synchronized Date now() {
        if (!initialized) {
            throw new IllegalStateException("You need to call init() on TrueTime at least once.");
        }
        return new Date(trueTime + SystemClock.elapsedRealtime() - uptime);
    }
}
