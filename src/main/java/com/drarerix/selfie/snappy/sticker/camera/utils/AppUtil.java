package com.drarerix.selfie.snappy.sticker.camera.utils;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

public class AppUtil {
    private static final String TAG = "AppUtil";

    public static void debugLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Kills the process to give its memory back, but only after the system warned of low memory;
     * the warning is cleared first.
     */
    public static void processKillLowMemory() {
        if (!AppContants.isWarningLowMemory()) {
            return;
        }
        AppContants.setWarningLowMemory(null, false);
        Log.d(TAG, "low memory, killing the process");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean isKorean(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "ko".equals(locale.getLanguage());
    }
}
