/*
 * Small image and stream helpers used by the capture and save code.
 */
package com.android.jcam;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public class ImageUtil {
    private static final String TAG = "ImageUtil";

    /**
     * Accepts null and logs a failed close instead of throwing, so it fits in finally blocks.
     */
    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            Log.w(TAG, "close failed", e);
        }
    }

    public static boolean isFileUri(Uri uri) {
        return uri != null && "file".equals(uri.getScheme());
    }

    /**
     * Turns the bitmap clockwise by degrees (a multiple of 90). 0 returns the same bitmap.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Any multiple of 360, such as 0, -360 or 720, returns the input itself; other angles
        // produce a new bitmap.
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
    }
}
