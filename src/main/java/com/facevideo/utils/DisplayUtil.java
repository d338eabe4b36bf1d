package com.facevideo.utils;

import android.content.res.Resources;

public class DisplayUtil {

    private static final String TAG = "DisplayUtil";

    /** Converts dp to pixels with the system display density. */
    public static int dpToPixel(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
