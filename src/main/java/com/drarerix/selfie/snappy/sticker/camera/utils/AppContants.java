package com.drarerix.selfie.snappy.sticker.camera.utils;

import android.content.Context;

/**
 * App-wide flags. The low-memory warning lives only as long as the process does, which is what
 * AppUtil.processKillLowMemory needs.
 */
public class AppContants {
    private static final String TAG = "AppContants";

    private static boolean sWarningLowMemory = false;

    public static void setWarningLowMemory(Context context, boolean warning) {
        sWarningLowMemory = warning;
    }

    public static boolean isWarningLowMemory() {
        return sWarningLowMemory;
    }
}
