package com.android.jcam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.android.jcam.submenu.SubMenuListener;
import com.drarerix.selfie.snappy.sticker.camera.submenu.ImageMenuItem;

import java.util.ArrayList;

/**
 * A horizontal scrolling row of ImageMenuViews: the favorite area first, then all items. One view
 * at most is selected. A tap reports to the listener before the view is selected, so the listener
 * can tell a tap on the selected item from a first tap.
 */
public class SubMenuContainer extends HorizontalScrollView {
    private static final String TAG = "SubMenuContainer";
    private static final float UNSELECTED_ALPHA = 0.4f;

    private LinearLayout mRow;
    private int mImageMenuLayout;
    private SubMenuListener.OnSubMenuListener mListener;
    private ImageMenuView.OnFavoriteChangedListener mFavoriteListener;
    private final ArrayList<ImageMenuView> mFavoriteViews = new ArrayList<ImageMenuView>();
    private final ArrayList<ImageMenuView> mItemViews = new ArrayList<ImageMenuView>();
    private ImageMenuView mSelectedView;
    private boolean mSelectionStyleAlpha;
    private boolean mIconsLoaded;

    public SubMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnSubMenuChangedListener(SubMenuListener.OnSubMenuListener listener) {
        mListener = listener;
    }

    public void setFavoriteChangeListener(ImageMenuView.OnFavoriteChangedListener listener) {
        mFavoriteListener = listener;
    }

    public void setImageMenuLayout(int layoutId) {
        mImageMenuLayout = layoutId;
    }

    /**
     * Selection shown by alpha (selected opaque, others faded) instead of a frame.
     */
    public void setSelectionStyleAlpha(boolean alpha) {
        mSelectionStyleAlpha = alpha;
    }

    /**
     * Replaces all views (favorites too) with one view per item; nothing stays selected.
     */
    public void buildItems(ImageMenuItem[] items) {
        mRow.removeAllViews();
        mFavoriteViews.clear();
        mItemViews.clear();
        mSelectedView = null;
        if (items == null) {
            return;
        }
        for (ImageMenuItem item : items) {
            if (item != null) {
                ImageMenuView view = newItemView(item);
                mItemViews.add(view);
                mRow.addView(view);
            }
        }
    }

    /**
     * Marks the items with these ids "new" and returns how many items matched.
     */
    public int buildNewItems(ArrayList<Integer> ids) {
        int count = 0;
        for (ImageMenuView view : mItemViews) {
            if (ids.contains(view.getItem().mId)) {
                view.setNewItemVisible(true);
                count++;
            }
        }
        return count;
    }

    /**
     * Adds the stored favorites, in order, through the favorite listener.
     */
    public void buildFavorites(ArrayList<Integer> ids) {
        if (ids == null || mFavoriteListener == null) {
            return;
        }
        for (Integer id : ids) {
            ImageMenuView view = findView(mItemViews, id);
            if (view != null) {
                mFavoriteListener.onFavoriteChanged(view, true, false);
            }
        }
    }

    public ArrayList<Integer> getFavorites() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (ImageMenuView view : mFavoriteViews) {
            ids.add(view.getItem().mId);
        }
        return ids;
    }

    public int getFavoriteCount() {
        return mFavoriteViews.size();
    }

    /**
     * Puts a copy of the item at pos in the favorite area (pos is kept within the area).
     */
    public void addFavoriteItem(ImageMenuItem item, int pos) {
        pos = Math.max(0, Math.min(pos, mFavoriteViews.size()));
        ImageMenuView view = newItemView(item);
        mFavoriteViews.add(pos, view);
        mRow.addView(view, pos);
    }

    /**
     * Removes the item's favorite copy; if it was selected, its view in the item area takes over.
     */
    public void removeFavoriteItem(ImageMenuItem item) {
        ImageMenuView view = findView(mFavoriteViews, item.mId);
        if (view == null) {
            return;
        }
        mFavoriteViews.remove(view);
        mRow.removeView(view);
        if (view == mSelectedView) {
            mSelectedView = null;
            setSelectedView(findView(mItemViews, item.mId));
        }
    }

    public boolean isInFavoriteArea(ImageMenuView view) {
        return mFavoriteViews.contains(view);
    }

    public ImageMenuItem getSelectedItem() {
        return (mSelectedView == null) ? null : mSelectedView.getItem();
    }

    public ImageMenuView selectItem(ImageMenuItem item) {
        return selectItem(item, false);
    }

    /**
     * Selects the item's view (its favorite copy when inFavorite and there is one) and tells the
     * listener, not as a user action. Returns the view, or null when the item has none.
     */
    public ImageMenuView selectItem(ImageMenuItem item, boolean inFavorite) {
        if (item == null) {
            return null;
        }
        ImageMenuView view = inFavorite ? findView(mFavoriteViews, item.mId) : null;
        if (view == null) {
            view = findView(mItemViews, item.mId);
        }
        if (view == null) {
            return null;
        }
        setSelectedView(view);
        if (mListener != null) {
            mListener.onMenuChanged(view, item, false);
        }
        return view;
    }

    public void unselectAll() {
        setSelectedView(null);
    }

    /**
     * Taps the view after the selected one; returns it, or null at the end of the row or with
     * nothing selected.
     */
    public View selectNext() {
        return tapNeighbour(1);
    }

    /**
     * Taps the view before the selected one; returns it, or null at the start of the row.
     */
    public View selectPrevious() {
        return tapNeighbour(-1);
    }

    /**
     * Scrolls so the view is centred, as far as the row allows.
     */
    public void scrollTo(View view) {
        if (view == null) {
            return;
        }
        smoothScrollTo(view.getLeft() + view.getWidth() / 2 - getWidth() / 2, 0);
    }

    /**
     * Loads the icons of all views; views made later load theirs at once.
     */
    public void updateMenuIcons() {
        mIconsLoaded = true;
        for (int i = 0; i < mRow.getChildCount(); i++) {
            ((ImageMenuView) mRow.getChildAt(i)).loadIcon();
        }
    }

    private ImageMenuView newItemView(ImageMenuItem item) {
        final ImageMenuView view = (ImageMenuView) LayoutInflater.from(getContext())
                .inflate(mImageMenuLayout, mRow, false);
        view.setItem(item);
        view.setNewItemVisible(false);
        showSelected(view, false);
        if (mIconsLoaded) {
            view.loadIcon();
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tap(view);
            }
        });
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mFavoriteListener == null) {
                    return false;
                }
                final boolean isAdded = findView(mFavoriteViews, view.getItem().mId) == null;
                return mFavoriteListener.onFavoriteChanged(view, isAdded, true);
            }
        });
        return view;
    }

    private void tap(ImageMenuView view) {
        // The listener sees the old selected state first.
        if (mListener != null) {
            mListener.onMenuChanged(view, view.getItem(), true);
        }
        setSelectedView(view);
    }

    private View tapNeighbour(int step) {
        if (mSelectedView == null) {
            return null;
        }
        final int next = mRow.indexOfChild(mSelectedView) + step;
        if (next < 0 || next >= mRow.getChildCount()) {
            return null;
        }
        ImageMenuView view = (ImageMenuView) mRow.getChildAt(next);
        tap(view);
        return view;
    }

    private void setSelectedView(ImageMenuView view) {
        if (mSelectedView != null) {
            showSelected(mSelectedView, false);
        }
        mSelectedView = view;
        if (view != null) {
            showSelected(view, true);
        }
    }

    private void showSelected(ImageMenuView view, boolean selected) {
        view.setSelected(selected);
        if (mSelectionStyleAlpha) {
            view.setBackground(null);
            view.setAlpha(selected ? 1.0f : UNSELECTED_ALPHA);
        }
    }

    private static ImageMenuView findView(ArrayList<ImageMenuView> views, int id) {
        for (ImageMenuView view : views) {
            if (view.getItem().mId == id) {
                return view;
            }
        }
        return null;
    }
}
