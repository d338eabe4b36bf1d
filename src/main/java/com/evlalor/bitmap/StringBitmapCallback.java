/*
 * Declares a callback taking a link string and three bitmaps.
 */
package com.evlalor.bitmap;

import android.graphics.Bitmap;

public interface StringBitmapCallback {
    void onUrlBitmapsLoaded(String link, Bitmap first, Bitmap second, Bitmap third);
}
