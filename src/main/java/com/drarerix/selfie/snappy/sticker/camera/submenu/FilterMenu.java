/*
 * Builds the filter menu entries: six FilterMenuItems with ids 0 through 5, each with its icon and
 * name resources, where id 0 is the unfiltered original.
 */
package com.drarerix.selfie.snappy.sticker.camera.submenu;

import com.drarerix.selfie.snappy.sticker.camera.R;

/**
 * The preview filters. Id 0 is the original picture, without filter.
 */
public class FilterMenu {

    public static class FilterMenuItem extends ImageMenuItem {
        public FilterMenuItem(int id, int resId, int nameResId) {
            super(id, resId, nameResId);
        }
    }

    /**
     * Each call builds a new array, and an item's index in it equals its id.
     */
    public static ImageMenuItem[] getItems() {
        return new ImageMenuItem[] {
            new FilterMenuItem(0, R.drawable.filter_original, R.string.filter_original),
            new FilterMenuItem(1, R.drawable.filter_warm, R.string.filter_warm),
            new FilterMenuItem(2, R.drawable.filter_cool, R.string.filter_cool),
            new FilterMenuItem(3, R.drawable.filter_mono, R.string.filter_mono),
            new FilterMenuItem(4, R.drawable.filter_vintage, R.string.filter_vintage),
            new FilterMenuItem(5, R.drawable.filter_vivid, R.string.filter_vivid),
        };
    }
}
