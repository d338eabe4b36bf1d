/*
 * Builds the time stamp list from a string-array resource, one TimeStamp per date pattern in
 * resource order, and formats a moment with a pattern in the default locale. Each call builds a
 * new list.
 */
package com.android.jcam.submenu;

import android.content.Context;

import com.drarerix.selfie.snappy.sticker.camera.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The time stamps a photo can carry, one per date pattern in R.array.time_stamp_formats.
 */
public class TimeStampManager {
    private static final String TAG = "TimeStampManager";

    public static class TimeStamp {
        private String mPattern;

        public TimeStamp(String pattern) {
            mPattern = pattern;
        }

        public String format(long timeMillis) {
            // A new SimpleDateFormat is made per call, so a pattern it rejects throws here, not
            // when the list is loaded.
            return new SimpleDateFormat(mPattern, Locale.getDefault()).format(new Date(timeMillis));
        }
    }

    public static ArrayList<TimeStamp> loadTimeStampList(Context context) {
        ArrayList<TimeStamp> list = new ArrayList<>();
        for (String pattern : context.getResources().getStringArray(R.array.time_stamp_formats)) {
            list.add(new TimeStamp(pattern));
        }
        return list;
    }
}
