/*
 * Reads and writes the camera screen's saved choices, mostly in the app's default
 * SharedPreferences; only the skin smoothing value goes through the ComboPreferences the caller
 * passes in. Id lists such as the "new" marks are stored as comma-joined strings by readIdList and
 * writeIdList, and the hashtag list is stored as a JSON array. Every write of the hashtag list
 * also raises a revision counter, so readers can compare revisions to tell that the list changed.
 * All writes use apply, so the memory copy changes at once and the disk write happens later.
 */
package com.drarerix.selfie.snappy.sticker.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.camera.ComboPreferences;
import com.drarerix.selfie.snappy.sticker.camera.submenu.HashTagManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The camera screen's stored choices: filter, filter strengths, skin smoothing, mask, the "new"
 * marks and the user's hashtags.
 */
public class CameraPreferences {
    private static final String TAG = "CameraPreferences";

    private static final String KEY_FILTER = "pref_filter_id";
    private static final String KEY_FAVORITE_SELECTED = "pref_filter_favorite_selected";
    /**
     * Prefix only: the filter id is appended, so the strength of filter 3 lives under
     * "pref_filter_value_3".
     */
    private static final String KEY_FILTER_VALUE = "pref_filter_value_";
    private static final String KEY_BEAUTY_VALUE = "pref_beauty_value";
    private static final String KEY_NEW_FILTERS = "pref_new_filters";
    private static final String KEY_NEW_MASKS = "pref_new_masks";
    private static final String KEY_NEW_HASHTAGS = "pref_new_hashtags";
    private static final String KEY_HASHTAG_LIST = "pref_hashtag_list";
    private static final String KEY_HASHTAG_REVISION = "pref_hashtag_revision";
    private static final String KEY_MASK_ID = "pref_mask_id";

    /**
     * Strength returned for any filter whose value was never written.
     */
    public static final float DEFAULT_FILTER_VALUE = 0.8f;

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Defaults to 0, which FilterMenu uses for the original picture without a filter.
     */
    public static int readFilter(Context context) {
        return getPrefs(context).getInt(KEY_FILTER, 0);
    }

    public static void writeFilter(Context context, int id) {
        getPrefs(context).edit().putInt(KEY_FILTER, id).apply();
    }

    public static boolean readFavoriteSelected(Context context) {
        return getPrefs(context).getBoolean(KEY_FAVORITE_SELECTED, false);
    }

    public static void writeFavoriteSelected(Context context, boolean inFavorite) {
        getPrefs(context).edit().putBoolean(KEY_FAVORITE_SELECTED, inFavorite).apply();
    }

    /** Filter strength 0..1, stored per filter id. */
    public static float readFilterValue(Context context, int id) {
        return getPrefs(context).getFloat(KEY_FILTER_VALUE + id, DEFAULT_FILTER_VALUE);
    }

    public static void writeFilterValue(Context context, int id, float value) {
        getPrefs(context).edit().putFloat(KEY_FILTER_VALUE + id, value).apply();
    }

    /** Skin smoothing 0..1. */
    public static float readBeautyValue(ComboPreferences preferences) {
        // Defaults to 0, so there is no smoothing until a value is written.
        return preferences.getFloat(KEY_BEAUTY_VALUE, 0f);
    }

    public static void writeBeautyValue(ComboPreferences preferences, float value) {
        preferences.edit().putFloat(KEY_BEAUTY_VALUE, value).apply();
    }

    public static ArrayList<Integer> readNewFilters(Context context) {
        return readIdList(context, KEY_NEW_FILTERS);
    }

    public static void writeNewFilters(Context context, ArrayList<Integer> ids) {
        writeIdList(context, KEY_NEW_FILTERS, ids);
    }

    public static ArrayList<Integer> readNewMasks(Context context) {
        return readIdList(context, KEY_NEW_MASKS);
    }

    public static void writeNewMasks(Context context, ArrayList<Integer> ids) {
        writeIdList(context, KEY_NEW_MASKS, ids);
    }

    public static ArrayList<Integer> readNewHashtags(Context context) {
        return readIdList(context, KEY_NEW_HASHTAGS);
    }

    public static void writeNewHashtags(Context context, ArrayList<Integer> ids) {
        writeIdList(context, KEY_NEW_HASHTAGS, ids);
    }

    /**
     * Read, append, write: there is no duplicate check, so adding the same id twice stores it
     * twice.
     */
    public static void addNewHashtag(Context context, int id) {
        ArrayList<Integer> ids = readNewHashtags(context);
        ids.add(id);
        writeNewHashtags(context, ids);
    }

    public static int readMaskId(Context context) {
        // Defaults to 0, the id MaskMenu gives to the no-mask item.
        return getPrefs(context).getInt(KEY_MASK_ID, 0);
    }

    public static void writeMaskId(Context context, int id) {
        getPrefs(context).edit().putInt(KEY_MASK_ID, id).apply();
    }

    public static long readHashTagRevision(Context context) {
        // Returns 0 until the first writeHashTagList call, which stores 1.
        return getPrefs(context).getLong(KEY_HASHTAG_REVISION, 0);
    }

    /** Returns an empty list when nothing is stored. */
    public static ArrayList<HashTagManager.HashTag> readHashTagList(Context context) {
        ArrayList<HashTagManager.HashTag> list = new ArrayList<>();
        // A null default tells "never stored" apart from a stored empty array, and both give an
        // empty list.
        String json = getPrefs(context).getString(KEY_HASHTAG_LIST, null);
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // The keys and enum names must match the ones writeHashTagList puts in.
                list.add(new HashTagManager.HashTag(o.getInt("id"), o.getString("text"),
                        HashTagManager.HashtagStyle.valueOf(o.getString("style")),
                        HashTagManager.HashTagPosition.valueOf(o.getString("position"))));
            }
        } catch (JSONException e) {
            // Entries parsed before the bad one stay in the returned list.
            Log.e(TAG, "bad hashtag list", e);
        }
        return list;
    }

    /** Stores the list as JSON and bumps the revision, so screens showing it reload. */
    public static void writeHashTagList(Context context, ArrayList<HashTagManager.HashTag> list) {
        JSONArray array = new JSONArray();
        try {
            for (HashTagManager.HashTag h : list) {
                JSONObject o = new JSONObject();
                o.put("id", h.mId);
                o.put("text", h.mText);
                o.put("style", h.mStyle.name());
                o.put("position", h.mPosition.name());
                array.put(o);
            }
        } catch (JSONException e) {
            Log.e(TAG, "can't write hashtag list", e);
            // Returns before the editor opens, so the old list and revision stay as they were.
            return;
        }
        // The list and the raised revision go into one editor, so both are applied together.
        getPrefs(context).edit()
                .putString(KEY_HASHTAG_LIST, array.toString())
                .putLong(KEY_HASHTAG_REVISION, readHashTagRevision(context) + 1)
                .apply();
    }

    /** Ids as a comma list; an empty list when nothing is stored. */
    private static ArrayList<Integer> readIdList(Context context, String key) {
        ArrayList<Integer> ids = new ArrayList<>();
        // The "" default splits into one empty part, which the isEmpty check skips, so nothing
        // stored gives an empty list; "3,7" gives [3, 7].
        String value = getPrefs(context).getString(key, "");
        for (String s : value.split(",")) {
            if (!s.isEmpty()) {
                // A part that is not a whole number makes parseInt throw NumberFormatException to
                // the caller.
                ids.add(Integer.parseInt(s));
            }
        }
        return ids;
    }

    /** Null clears the stored list. */
    private static void writeIdList(Context context, String key, ArrayList<Integer> ids) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // Removing the key makes later reads fall back to the "" default and return an empty list.
        if (ids == null) {
            editor.remove(key);
        } else {
            StringBuilder sb = new StringBuilder();
            for (Integer id : ids) {
                // A comma goes before every id but the first: [3, 7] becomes "3,7", and an empty
                // list stores "", which reads back as empty.
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id);
            }
            editor.putString(key, sb.toString());
        }
        editor.apply();
    }
}
