package com.cyvoria.cgg.office.util;

import android.util.Log;

/**
 * Stand-in for the analytics tracker: events are only written to the log, nothing is sent.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    public static void trackScreen(String screenName) {
        Log.i(TAG, "screen: " + screenName);
    }
}
