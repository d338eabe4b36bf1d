package com.android.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The camera settings store: the app's default preferences, handed on as one object.
 */
public class ComboPreferences {
    private static final String TAG = "ComboPreferences";
    private SharedPreferences mPrefs;

    public ComboPreferences(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public float getFloat(String key, float defValue) {
        return mPrefs.getFloat(key, defValue);
    }

    public SharedPreferences.Editor edit() {
        return mPrefs.edit();
    }
}
