/*
 * Lets a caller receive page bitmaps and three more from MultiBitmapLoader.
 */
package com.evlalor.bitmap;

import android.graphics.Bitmap;

import java.util.List;

public interface ListCallback {
    void onPagesLoaded(List<Bitmap> list, Bitmap mainBitmap, Bitmap secondBitmap, Bitmap thirdBitmap);
}
