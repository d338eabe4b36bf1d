/*
 * Shows the settings screen built from app_settings.xml and offers static readers and writers for
 * the app's small settings. Every stored value goes through prefs, so the screen's switches and
 * these helpers share one store. Ints pass through readInt and writeInt with a default for each
 * key, and booleans are read directly.
 */
package com.android.jcam;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.drarerix.selfie.snappy.sticker.camera.R;

/**
 * Settings screen from res/xml/app_settings.xml, plus the app's small settings kept in the default
 * preferences (where the screen's switches store too).
 */
public class AppSettings extends PreferenceActivity {
    private static final String TAG = "AppSettings";

    private static final String KEY_START_WITH_CAMERA = "app_pref_settings_start_with_camera_key";
    /**
     * Read only through getBoolean, where this key selects a true default.
     */
    private static final String KEY_LOGO = "app_pref_settings_logo_key";

    private static final String KEY_APP_LAUNCH_POPUP_DONT_REMIND = "app_pref_app_launch_popup_dont_remind";
    private static final String KEY_LOGO_INDEX = "app_pref_logo_index";
    private static final String KEY_HASHTAG_SETTING_NEW_INDICATOR = "app_pref_hashtag_setting_new_indicator_count_down";
    private static final String KEY_SHOW_HASHTAG_MESSAGE = "app_pref_show_hashtag_message_count_down";
    private static final String KEY_TIME_STAMP_NEW_INDICATOR = "app_pref_time_stamp_new_indicator_count_down";
    private static final String KEY_TIME_STAMP_SELECTED = "app_pref_time_stamp_selected";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.app_settings);
    }

    /**
     * Looked up on each call. The default preferences are shared across the app, so any context
     * gives the same store.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static int readInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    private static void writeInt(Context context, String key, int value) {
        // apply writes to disk in the background, and a read right after it still sees the new
        // value.
        prefs(context).edit().putInt(key, value).apply();
    }

    /** The app has no guide screen: nothing runs. */
    public static boolean checkAndRunAppGuide(Activity activity) {
        return false;
    }

    public static boolean readAppLaunchPopupIsDontRemind(Context context) {
        return prefs(context).getBoolean(KEY_APP_LAUNCH_POPUP_DONT_REMIND, false);
    }

    /**
     * False until the user turns it on.
     */
    public static boolean readStartWithCamera(Context context) {
        return prefs(context).getBoolean(KEY_START_WITH_CAMERA, false);
    }

    /** The logo switch is on by default, as in app_settings.xml; other keys default to off. */
    public static boolean getBoolean(Context context, String key) {
        // For example, asking for the logo key returns true before anything is stored, while any
        // other unset key returns false.
        return prefs(context).getBoolean(key, KEY_LOGO.equals(key));
    }

    public static int readLogoIndex(Context context) {
        // 0 until a logo index is written.
        return readInt(context, KEY_LOGO_INDEX, 0);
    }

    public static void writeLogoIndex(Context context, int index) {
        writeInt(context, KEY_LOGO_INDEX, index);
    }

    public static int readHashtagSettingNewIndicatorCountDown(Context context) {
        // Starts at 3 until a count is written.
        return readInt(context, KEY_HASHTAG_SETTING_NEW_INDICATOR, 3);
    }

    public static void writeHashtagSettingNewIndicatorCountDown(Context context, int count) {
        writeInt(context, KEY_HASHTAG_SETTING_NEW_INDICATOR, count);
    }

    public static int readShowHashtagMessageCountDown(Context context) {
        // Starts at 2 until a count is written.
        return readInt(context, KEY_SHOW_HASHTAG_MESSAGE, 2);
    }

    public static void writeShowHashtagMessageCountDown(Context context, int count) {
        writeInt(context, KEY_SHOW_HASHTAG_MESSAGE, count);
    }

    public static int readTimeStampNewIndicatorCountDown(Context context) {
        // Starts at 1 until a count is written.
        return readInt(context, KEY_TIME_STAMP_NEW_INDICATOR, 1);
    }

    public static void writeTimeStampNewIndicatorCountDown(Context context, int count) {
        writeInt(context, KEY_TIME_STAMP_NEW_INDICATOR, count);
    }

    /** 0 = no time stamp, else the 1-based index into TimeStampManager.loadTimeStampList. */
    public static int readTimeStampSelected(Context context) {
        return readInt(context, KEY_TIME_STAMP_SELECTED, 0);
    }

    public static void writeTimeStampSelected(Context context, int position) {
        // position follows readTimeStampSelected: 0 for none, otherwise 1-based.
        writeInt(context, KEY_TIME_STAMP_SELECTED, position);
    }
}
