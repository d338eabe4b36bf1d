package com.android.camera.util;

import android.util.Log;

/**
 * Stand-in for the analytics service the camera reports events to. It only logs the event.
 */
public class UsageStatistics {
    private static final String TAG = "UsageStatistics";

    public static void onEvent(String category, String action, String label) {
        Log.d(TAG, "onEvent: " + category + "/" + action + "/" + label);
    }
}
