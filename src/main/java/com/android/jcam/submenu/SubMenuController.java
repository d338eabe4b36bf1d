package com.android.jcam.submenu;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.android.camera.AnimationManager;
import com.android.camera2.R;
import com.android.jcam.ui.SubMenuContainer;
import com.drarerix.selfie.snappy.sticker.camera.submenu.ImageMenuItem;

/**
 * sub-menu controller, it handles open/close sub-menu view by button, handle the gesture.
 */
public abstract class SubMenuController {

    private static final String TAG = "SubMenuController";

    /**
     * Returned by getItemIndexById when there is no match. Valid indices start at 0.
     */
    protected static final int INVALID_ID = -1;

    protected Activity mActivity;
    protected View mRootView;
    /**
     * Each controller has its own instance, used for the show and hide animations.
     */
    AnimationManager mAnimationManager = new AnimationManager();
    private SubMenuListener.OnSubMenuVisibilityChangedListener mListener;

    /**
     * to receive a fling gesture.
     * @return if the gesture is consumed, the controller must return true.
     */
    public abstract boolean onFling(View target, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    /**
     * May return null. showSubMenu and isVisible then do nothing, but hideCloseButton expects a
     * non-null layout.
     */
    protected abstract View getSubMenuLayout();

    /**
     * Called only when showSubMenu(true) turns a menu that was not visible into a visible one,
     * after its animation starts.
     */
    protected abstract void onUpdateMenuIcons();

    /**
     * Constructor to create SubMenuController object.
     * @param a activity
     * @param root root view
     */
    public SubMenuController(Activity a, View root) {
        mActivity = a;
        mRootView = root;
    }

    /**
     * set listener for receive submenu visibility changed event.
     * @param listener OnSubMenuVisibilityChangedListener object
     */
    public void setOnSubMenuListener(SubMenuListener.OnSubMenuVisibilityChangedListener listener) {
        mListener = listener;
    }

    /**
     * set show/hide trigger, so when you click the trigger, you can show or hide the sub menu view.
     * @param idShow resource id of other view which can active the sub menu view.
     * @param idHide resource id of other view which can unactive the sub menu view.
     */
    public void setShowMenuTrigger(int idShow, int idHide) {
        // An id that is not found leaves that trigger unbound. If idShow and idHide are the same
        // view, the second listener replaces the first, so the view only hides the menu.
        View trigger = mRootView.findViewById(idShow);
        if (trigger != null) {
            trigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSubMenu(true);
                }
            });
        }

        trigger = mRootView.findViewById(idHide);
        if (trigger != null) {
            trigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSubMenu(false);
                }
            });
        }
    }

    /**
     * set show/hide trigger, so when you click the trigger, you can show or hide the sub menu view.
     * @param triggerShow the other view which can active the sub menu view
     * @param triggerHide the other view which can unactive the sub menu view
     */
    public void setShowMenuTrigger(View triggerShow, View triggerHide) {
        // Null views are skipped. Passing one view as both triggers leaves it hiding only, because
        // setOnClickListener keeps only the last listener.
        if (triggerShow != null) {
            triggerShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSubMenu(true);
                }
            });
        }

        if (triggerHide != null) {
            triggerHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSubMenu(false);
                }
            });
        }
    }

    /**
     * Hide the close button container of the sub menu layout.
     */
    public void hideCloseButton() {
        View v = getSubMenuLayout().findViewById(R.id.submenu_close_container);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Handle back key pressed event
     * @return true if the submenu was being visible which has consumed the event; false otherwise
     */
    public boolean onBackPressed() {
        if (isVisible()) {
            showSubMenu(false);
            return true;
        }

        return false;
    }

    /**
     * show/hide sub menu view, update it's ui if need.
     * @param show true if you want to show the submenu, false otherwise
     */
    protected void showSubMenu(boolean show) {
        View subMenu = getSubMenuLayout();
        if (subMenu != null) {
            if (show) {
                // This guard stops repeated show calls from restarting the animation or refreshing
                // the icons.
                if (subMenu.getVisibility() != View.VISIBLE) {
                    subMenu.setVisibility(View.VISIBLE);
                    mAnimationManager.startFilterMenuAnimation(subMenu, true);
                    onUpdateMenuIcons();
                }
            } else {
                if (subMenu.getVisibility() == View.VISIBLE) {
                    // The hide animation starts while the menu is still visible. INVISIBLE, unlike
                    // GONE, keeps its layout space.
                    mAnimationManager.startFilterMenuAnimation(subMenu, false);
                    subMenu.setVisibility(View.INVISIBLE);
                }
            }

            // The listener runs on every call with a non-null layout, even when the visibility did
            // not change.
            if (mListener != null) {
                mListener.onSubMenuVisibilityChanged(subMenu, show);
            }
        }
    }

    /**
     * If either argument is null, nothing happens.
     */
    protected void scrollTo(final SubMenuContainer container, final View target) {
        if (target == null || container == null) {
            return;
        }

        // scroll after the target has been laid out
        target.post(new Runnable() {
            @Override
            public void run() {
                container.scrollTo(target);
            }
        });
    }

    /**
     * check if the sub menu is visible.
     * @return true if the sub menu is visible
     */
    public boolean isVisible() {
        View subMenu = getSubMenuLayout();
        if (subMenu != null) {
            return (subMenu.getVisibility() == View.VISIBLE);
        }

        return false;
    }

    /**
     * get image menu item by id.
     * @param items image menu item array.
     * @param id item id.
     * @return ImageMenuItem with given item id.
     */
    public ImageMenuItem getItemById(final ImageMenuItem[] items, final int id) {
        // Null entries are skipped and the first matching id wins. A null array or no match
        // returns null.
        if (items != null) {
            ImageMenuItem item = null;
            for (int i = 0; i < items.length; i++) {
                item = items[i];
                if ((item != null) && (item.mId == id)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * get image menu item Index by id.
     * @param items image menu item array.
     * @param id item id.
     * @return image menu item Index by id.
     */
    public int getItemIndexById(final ImageMenuItem[] items, final int id) {
        // Same scan as getItemById, but it returns the position, or INVALID_ID when there is no
        // match.
        if (items != null) {
            ImageMenuItem item = null;
            for (int i = 0; i < items.length; i++) {
                item = items[i];
                if ((item != null) && (item.mId == id)) {
                    return i;
                }
            }
        }

        return INVALID_ID;
    }

    /**
     * get image menu item name by id.
     * @param items image menu item array.
     * @param id item id.
     * @return name string of image menu item.
     */
    public String getItemNameById(final ImageMenuItem[] items, final int id) {
        // Same scan, but it returns the item's display name, or null when there is no match.
        if (items != null) {
            ImageMenuItem item = null;
            for (int i = 0; i < items.length; i++) {
                item = items[i];
                if ((item != null) && (item.mId == id)) {
                    return item.getName(mActivity);
                }
            }
        }

        return null;
    }
}
