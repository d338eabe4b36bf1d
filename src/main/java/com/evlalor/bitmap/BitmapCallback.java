/*
 * Lets a caller receive four bitmaps once SingleBitmapLoader finishes loading.
 */
package com.evlalor.bitmap;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapsLoaded(Bitmap mainBitmap, Bitmap secondBitmap, Bitmap thirdBitmap, Bitmap fourthBitmap);
}
