package com.drarerix.selfie.snappy.sticker.camera.submenu;

import android.content.Context;

/**
 * One entry of a submenu: its id, icon and optional name.
 */
public class ImageMenuItem {
    public int mId;
    public int mResId;
    public int mNameResId;

    public ImageMenuItem(int id, int resId) {
        this(id, resId, 0);
    }

    public ImageMenuItem(int id, int resId, int nameResId) {
        mId = id;
        mResId = resId;
        mNameResId = nameResId;
    }

    /**
     * Returns null when the item has no name resource.
     */
    public String getName(Context context) {
        if (mNameResId == 0) {
            return null;
        }
        return context.getString(mNameResId);
    }
}
