package com.drarerix.selfie.snappy.sticker.camera;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * The user's favourite filter ids, in the order they were added.
 */
public class FavoriteManager {
    private static final String TAG = "FavoriteManager";
    private static final String KEY_FAVORITES = "pref_favorite_filters";

    public static ArrayList<Integer> getFavoriteList(Context context) {
        ArrayList<Integer> ids = new ArrayList<>();
        String value = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_FAVORITES, "");
        for (String s : value.split(",")) {
            if (!s.isEmpty()) {
                ids.add(Integer.parseInt(s));
            }
        }
        return ids;
    }

    /** True when the given ids are the stored favourites, in the same order. */
    public static boolean equal(Context context, ArrayList<Integer> favorites) {
        return getFavoriteList(context).equals(favorites);
    }

    /** Appends the id and returns its position; an id already stored keeps its place. */
    public static int addFavorite(Context context, int id) {
        ArrayList<Integer> ids = getFavoriteList(context);
        int pos = ids.indexOf(id);
        if (pos < 0) {
            ids.add(id);
            pos = ids.size() - 1;
            write(context, ids);
        }
        return pos;
    }

    public static void removeFavoriteId(Context context, int id) {
        ArrayList<Integer> ids = getFavoriteList(context);
        if (ids.remove(Integer.valueOf(id))) {
            write(context, ids);
        }
    }

    private static void write(Context context, ArrayList<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_FAVORITES, sb.toString()).apply();
    }
}
