/*
 * Saves the chosen lomo type as an int under KEY_LOMO in the camera preferences, written in the
 * background by apply.
 */
package com.android.camera;

/**
 * Camera settings kept in ComboPreferences.
 */
public class CameraSettings {
    private static final String TAG = "CameraSettings";
    public static final String KEY_LOMO = "pref_camera_lomo_key";

    public static void writeLomo(ComboPreferences preferences, int lomoType) {
        preferences.edit().putInt(KEY_LOMO, lomoType).apply();
    }
}
