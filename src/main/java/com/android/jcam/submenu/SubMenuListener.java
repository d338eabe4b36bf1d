/*
 * Groups the callback interfaces that submenus and their owners use to report changes. Examples
 * are filter, mask, logo, layout, sharing, capture and message-box changes. The outer class holds
 * no state and exists only as a namespace for these nested interfaces.
 */
package com.android.jcam.submenu;

import android.net.Uri;
import android.view.View;

import com.android.jcam.ui.ImageMenuView;
import com.drarerix.selfie.snappy.sticker.camera.submenu.ImageMenuItem;

public class SubMenuListener {
    public interface OnFilterChangedListener {
        /**
         * the filter changed.
         * @param filterId current effect id.
         * @param name name string of current effect.
         */
        public void onFilterChanged(final int filterId, final String name, int pleasureIndex);
    }

    /**
     * fromUser separates a change made by user input from one applied by code, so listeners can
     * react only to real user choices.
     */
    public interface OnSubMenuListener {
        public void onMenuChanged(final ImageMenuView menu, final ImageMenuItem item, final boolean fromUser);

        public void onUpdateMenu(final ImageMenuView menu);
    }

    public interface OnScreenLayoutListener {
        public void onScreenLayoutChanged(final int layout, final int updateCount, final int updateSource, final float sizeRatio, final boolean flipH, final boolean flipV);

        public void onMultiCaptureTypeChanged(boolean is3WayResOpened);
    }

    public interface OnMaskChangedListener {
        public void onMaskChanged(final int id, final int frameResId, final int maskResId, final boolean byUser);
    }

    public interface OnLogoChangedListener {
        public void onLogoChanged(final int resId);
    }

    public interface OnShareIntentListener {
        /**
         * A share action can ask the listener whether content is ready first, then take the Uri
         * from getShareUri.
         */
        public boolean onReadyToShare();
        public Uri getShareUri();
    }

    /**
     * SubMenuController.showSubMenu calls this on every show or hide request when the layout
     * exists, even if the view was already in the requested state.
     */
    public interface OnSubMenuVisibilityChangedListener {
        public void onSubMenuVisibilityChanged(View subMenu, boolean visible);
    }

    public interface OnTakePictureListener {
        public void onTakePicture();
    }

    public interface OnShowMessageBoxListener {
        /**
         * submenuHeight lets the listener place the message relative to the submenu that asked for
         * it.
         */
        public void showMessageBox(int messageId, int submenuHeight);
        public void hideMessageBox();
    }
}
