/*
 * Stores named boolean flags and int counters in the app's default SharedPreferences, the same
 * store CameraPreferences uses, so tag names must not match its keys.
 */
package com.evlalor.snap.utility;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Tag flags and counters kept in the app's default SharedPreferences.
 */
public class SharedPreferencesUtil {

    public static boolean isTagEnable(Context context, String tag, boolean def) {
        // Returns def while the tag has never been written.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(tag, def);
    }

    public static void setTagEnable(Context context, String tag, boolean value) {
        // apply updates the memory copy at once and writes to disk later, so a read right after
        // this one already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(tag, value).apply();
    }

    public static int getTagValueInt(Context context, String tag, int def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(tag, def);
    }

    public static void setTagValueInt(Context context, String tag, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(tag, value).apply();
    }
}
