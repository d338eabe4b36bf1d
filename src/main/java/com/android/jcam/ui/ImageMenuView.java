package com.android.jcam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerix.selfie.snappy.sticker.camera.R;
import com.drarerix.selfie.snappy.sticker.camera.submenu.ImageMenuItem;
import com.drarerix.selfie.snappy.sticker.camera.submenu.MaskMenu;

/**
 * One item of a SubMenuContainer: its icon, its name (or hashtag text) and a "new" badge.
 */
public class ImageMenuView extends FrameLayout {
    private static final String TAG = "ImageMenuView";

    private ImageMenuItem mItem;
    private ImageView mIcon;
    private TextView mName;
    private View mNewBadge;
    private boolean mIsNew;

    public interface OnFavoriteChangedListener {
        /**
         * @param isAdded true to add the view's item to the favorites, false to remove it
         * @param fromUser true for a long-press, false when stored favorites are rebuilt
         */
        boolean onFavoriteChanged(ImageMenuView view, boolean isAdded, boolean fromUser);
    }

    public ImageMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIcon = (ImageView) findViewById(R.id.image_menu_icon);
        mName = (TextView) findViewById(R.id.image_menu_name);
        mNewBadge = findViewById(R.id.image_menu_new);
    }

    /**
     * Shows the item's name, or the hashtag text for a hashtag. The icon comes with loadIcon.
     */
    public void setItem(ImageMenuItem item) {
        mItem = item;
        if (mName != null) {
            String text = (item instanceof MaskMenu.HashTagItem)
                    ? ((MaskMenu.HashTagItem) item).getText(getContext())
                    : item.getName(getContext());
            mName.setText(text);
            mName.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
    }

    public ImageMenuItem getItem() {
        return mItem;
    }

    /**
     * Sets the icon image; SubMenuContainer calls it once the menu is shown.
     */
    public void loadIcon() {
        if (mIcon != null && mItem != null) {
            if (mItem.mResId != 0) {
                mIcon.setImageResource(mItem.mResId);
            } else {
                mIcon.setImageDrawable(null);
            }
        }
    }

    public boolean isNewItem() {
        return mIsNew;
    }

    public void setNewItemVisible(boolean visible) {
        mIsNew = visible;
        if (mNewBadge != null) {
            mNewBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
