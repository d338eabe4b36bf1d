package com.drarerix.selfie.snappy.sticker.camera;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Implemented by activities that host a fragment which can finish itself or ask for a save.
 */
public interface OnFragmentListener {
    void onFragmentFinished(Fragment fragment);

    /**
     * @return true when the save was started
     */
    boolean saveToGallery(Uri contentUri, Uri contentUriTemp, int rotation);
}
