/*
 * Defines the fixed set of sharing targets a share submenu can offer, each with an integer id and
 * its drawable and name resources. ITEMS holds ids 0 through 11 in order, so each entry's array
 * index equals its id, and SubMenuController's getItemIndexById on this array returns the id
 * itself. The extra "more" entry is kept out of ITEMS and built on demand by getMoreItem.
 */
package com.android.jcam.submenu;

import com.android.camera2.R;
import com.drarerix.selfie.snappy.sticker.camera.submenu.ImageMenuItem;

public class SnsMenu {
    /**
     * Ids 0 to 11 match their positions in ITEMS, so adding or reordering a constant means
     * updating the array in the same order to keep index and id equal.
     */
    public static final int SNS_SHARE = 0;
    public static final int SNS_FACEBOOK = 1;
    public static final int SNS_INSTAGRAM = 2;
    public static final int SNS_WHATSAPP = 3;
    public static final int SNS_FACEBOOK_MESSENGER = 4;
    public static final int SNS_WECHAT = 5;
    public static final int SNS_QQ = 6;
    public static final int SNS_QQ_I = 7;
    public static final int SNS_QZONE = 8;
    public static final int SNS_SNAPCHAT = 9;
    public static final int SNS_LINE =10;
    public static final int SNS_KAKAOTALK = 11;
    /**
     * Kept far from the contiguous range so it can never collide with an ITEMS index; a lookup of
     * this id in ITEMS finds nothing and returns null or INVALID_ID.
     */
    public static final int SNS_MORE = 100;

    /**
     * The first entry takes its icon from the com.android.camera2 R class and has no name, so a
     * name lookup for SNS_SHARE depends on how ImageMenuItem handles a missing name; the rest use
     * the sticker camera package's R class for both icon and name.
     */
    public static final ImageMenuItem[] ITEMS = {
            new ImageMenuItem(SNS_SHARE, R.drawable.ic_share_android), // no name resource for this item.
            new ImageMenuItem(SNS_FACEBOOK, com.drarerix.selfie.snappy.sticker.camera.R.drawable.sns_facebook_d, com.drarerix.selfie.snappy.sticker.camera.R.string.sns_facebook),
            new ImageMenuItem(SNS_INSTAGRAM, com.drarerix.selfie.snappy.sticker.camera.R.drawable.sns_instagram_d, com.drarerix.selfie.snappy.sticker.camera.R.string.sns_instagram),
            new ImageMenuItem(SNS_WHATSAPP, com.drarerix.selfie.snappy.sticker.camera.R.drawable.sns_whatapp_d, com.drarerix.selfie.snappy.sticker.camera.R.string.sns_whatsapp),
            new ImageMenuItem(SNS_FACEBOOK_MESSENGER, com.drarerix.selfie.snappy.sticker.camera.R.drawable.sns_facebook_messenger_d, com.drarerix.selfie.snappy.sticker.camera.R.string.sns_facebook_messenger),
            new ImageMenuItem(SNS_WECHAT, com.drarerix.selfie.snappy.sticker.camera.R.drawable.sns_wechat_d, com.drarerix.selfie.snappy.sticker.camera.R.string.sns_wechat),
            new ImageMenuItem(SNS_QQ, com.drarerix.selfie.snappy.sticker.camera.R.drawable.sns_qq_d, com.drarerix.selfie.snappy.sticker.camera.R.string.sns_qq),
            new ImageMenuItem(SNS_QQ_I, com.drarerix.selfie.snappy.sticker.camera.R.drawable.sns_qqi_d, com.drarerix.selfie.snappy.sticker.camera.R.string.sns_qq_i),
            new ImageMenuItem(SNS_QZONE, com.drarerix.selfie.snappy.sticker.camera.R.drawable.sns_qzone_d, com.drarerix.selfie.snappy.sticker.camera.R.string.sns_qzone),
            new ImageMenuItem(SNS_SNAPCHAT, com.drarerix.selfie.snappy.sticker.camera.R.drawable.sns_snapchat_d, com.drarerix.selfie.snappy.sticker.camera.R.string.sns_snapchat),
            new ImageMenuItem(SNS_LINE, com.drarerix.selfie.snappy.sticker.camera.R.drawable.sns_line_d, com.drarerix.selfie.snappy.sticker.camera.R.string.sns_line),
            new ImageMenuItem(SNS_KAKAOTALK, com.drarerix.selfie.snappy.sticker.camera.R.drawable.sns_kakaotalk_d, com.drarerix.selfie.snappy.sticker.camera.R.string.sns_kakaotalk),
    };

    /**
     * Returns a new item on every call rather than a shared one, so callers must not compare
     * results by reference; it carries only an icon and no name resource.
     */
    public static final ImageMenuItem getMoreItem() {
        return new ImageMenuItem(SNS_MORE, com.drarerix.selfie.snappy.sticker.camera.R.drawable.sns_more);
    }
}
