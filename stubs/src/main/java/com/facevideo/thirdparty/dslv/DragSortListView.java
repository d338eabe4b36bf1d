// Stand-in for the vendored drag-sort list widget (com.facevideo.thirdparty.dslv): a plain
// ListView where a touch that goes down on one row and up on another calls the drop listener,
// and removeItem calls the remove listener. No floating row or animations.
package com.facevideo.thirdparty.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.widget.ListView;

public class DragSortListView extends ListView {

    private static final String TAG = "DragSortListView";

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener mDropListener;
    private RemoveListener mRemoveListener;
    private int mDragFrom = INVALID_POSITION;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener l) {
        mDropListener = l;
    }

    public void setRemoveListener(RemoveListener l) {
        mRemoveListener = l;
    }

    public void removeItem(int which) {
        if (mRemoveListener != null) {
            mRemoveListener.remove(which);
        }
    }

    /** Moves the check state of row from to row to, shifting the rows between by one. */
    public void moveCheckState(int from, int to) {
        SparseBooleanArray cip = getCheckedItemPositions();
        if (cip == null) {
            return;
        }

        boolean moved = cip.get(from);
        if (from < to) {
            for (int i = from; i < to; i++) {
                setItemChecked(i, cip.get(i + 1));
            }
        } else {
            for (int i = from; i > to; i--) {
                setItemChecked(i, cip.get(i - 1));
            }
        }
        setItemChecked(to, moved);
    }

    /** Drops the check state of a removed row, shifting the rows after it up by one. */
    public void removeCheckState(int which) {
        SparseBooleanArray cip = getCheckedItemPositions();
        if (cip == null || cip.size() == 0) {
            return;
        }

        int last = cip.keyAt(cip.size() - 1);
        for (int i = which; i <= last; i++) {
            setItemChecked(i, cip.get(i + 1));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragFrom = pointToPosition((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (mDragFrom != INVALID_POSITION && to != INVALID_POSITION && to != mDragFrom
                        && mDropListener != null) {
                    mDropListener.drop(mDragFrom, to);
                }
                mDragFrom = INVALID_POSITION;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragFrom = INVALID_POSITION;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
