package com.android.camera.util;

import android.content.ContentResolver;
import android.util.Log;

/**
 * Stand-in for the vendor HDR+ camera pipeline helper, which is not available here. It only logs.
 */
public class GcamHelper {
    private static final String TAG = "GcamHelper";

    public static void init(ContentResolver contentResolver) {
        Log.d(TAG, "init: no HDR+ pipeline on this host");
    }
}
