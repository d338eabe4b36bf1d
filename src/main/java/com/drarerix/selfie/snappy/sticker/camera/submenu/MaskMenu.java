/*
 * Builds the mask menu items: a fixed set of masks, a no-mask item, and one item for each user
 * hashtag. MaskItem adds a frame and a mask image resource to the basic menu item. HashTagItem
 * sets those to 0 and keeps the hashtag itself, so its label comes from the hashtag text rather
 * than from a name resource.
 */
package com.drarerix.selfie.snappy.sticker.camera.submenu;

import android.content.Context;

import com.drarerix.selfie.snappy.sticker.camera.R;

import java.util.ArrayList;

/**
 * Mask choices: no mask (id 0), the masks (ids 1..9999) and the user's hashtags (their own ids,
 * 10000 up).
 */
public class MaskMenu {

    /**
     * Besides the icon, a mask has a frame image and a mask art image, both drawable resource ids.
     */
    public static class MaskItem extends ImageMenuItem {
        public int mFrameResId;
        public int mMaskResId;

        public MaskItem(int id, int resId, int nameResId, int frameResId, int maskResId) {
            super(id, resId, nameResId);
            mFrameResId = frameResId;
            mMaskResId = maskResId;
        }
    }

    public static class HashTagItem extends MaskItem {
        private HashTagManager.HashTag mHashTag;

        public HashTagItem(HashTagManager.HashTag hashTag) {
            // Uses the hashtag's own id, a shared icon and 0 for the name, frame and mask, so
            // getName returns null for this item.
            super(hashTag.mId, R.drawable.ic_hashtag_item, 0, 0, 0);
            mHashTag = hashTag;
        }

        /**
         * The context is not used; text "sun" gives "#sun".
         */
        public String getText(Context context) {
            return "#" + mHashTag.mText;
        }
    }

    public static ImageMenuItem[] getMaskItems(Context context) {
        return new ImageMenuItem[] {
            new MaskItem(1, R.drawable.ic_mask_cat, R.string.mask_cat,
                    R.drawable.mask_frame_cat, R.drawable.mask_art_cat),
            new MaskItem(2, R.drawable.ic_mask_bunny, R.string.mask_bunny,
                    R.drawable.mask_frame_bunny, R.drawable.mask_art_bunny),
            new MaskItem(3, R.drawable.ic_mask_bear, R.string.mask_bear,
                    R.drawable.mask_frame_bear, R.drawable.mask_art_bear),
            new MaskItem(4, R.drawable.ic_mask_heart, R.string.mask_heart,
                    R.drawable.mask_frame_heart, R.drawable.mask_art_heart),
        };
    }

    /**
     * Makes one item per hashtag, in list order; an empty list gives an empty array.
     */
    public static ImageMenuItem[] getHashtagItem(Context context,
            ArrayList<HashTagManager.HashTag> hashtags) {
        ImageMenuItem[] items = new ImageMenuItem[hashtags.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new HashTagItem(hashtags.get(i));
        }
        return items;
    }

    public static MaskItem getMaskNoneItem() {
        // Id 0 and no frame or mask art; a new item is built on each call.
        return new MaskItem(0, R.drawable.ic_mask_default, R.string.mask_none, 0, 0);
    }
}
