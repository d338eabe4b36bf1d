/*
 * Vertical list of text rows for picking a time stamp: row 0 reads None and each further row shows
 * the current time in one stamp's format. setLayouts builds the rows, and update rewrites every
 * row's text and highlight from mPosition. A tap stores its position, redraws and reports the
 * stamp with commit true, while setPosition alone reports nothing. Hooking a TimeTickHelper
 * refreshes the shown times on each minute tick.
 */
package com.android.jcam.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jcam.submenu.TimeStampManager;
import com.android.jcam.util.TimeTickHelper;
import com.drarerix.selfie.snappy.sticker.camera.R;

import java.util.ArrayList;

/**
 * The time stamp choice: a "None" row, then one row per time stamp showing the current time in
 * its format. Positions are 0 for none, else 1-based into the time stamp list.
 */
public class TimeSelectionView extends LinearLayout {
    private static final String TAG = "TimeSelectionView";
    /**
     * Background of the selected row; every other row gets a transparent background.
     */
    private static final int COLOR_SELECTED = 0x80FF4081;

    public interface OnTimeSelectionListener {
        void onTimeStampChanged(TimeStampManager.TimeStamp ts, int position, boolean commit);
    }

    private ArrayList<TimeStampManager.TimeStamp> mTimeStamps = new ArrayList<>();
    private OnTimeSelectionListener mListener;
    /**
     * 0 is None and n means mTimeStamps.get(n - 1); it is not checked against the list, so a
     * position past the end leaves no row marked.
     */
    private int mPosition;

    public TimeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(OnTimeSelectionListener listener) {
        mListener = listener;
    }

    public void setTimeTickHelper(TimeTickHelper helper) {
        // Each call adds one more listener, which the helper keeps since it has no removal.
        helper.addListener(new TimeTickHelper.OnTimeTickListener() {
            @Override
            public void onTimeTick() {
                update();
            }
        });
    }

    public void setLayouts(ArrayList<TimeStampManager.TimeStamp> timeStamps) {
        mTimeStamps = timeStamps;
        removeAllViews();
        // The <= makes one extra row for None: three stamps give four rows, positions 0 to 3.
        for (int i = 0; i <= mTimeStamps.size(); i++) {
            // Copied to a final local so each click listener keeps its own row index.
            final int position = i;
            TextView row = new TextView(getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            row.setTextColor(Color.WHITE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPosition(position);
                    if (mListener != null) {
                        TimeStampManager.TimeStamp ts =
                                (position == 0) ? null : mTimeStamps.get(position - 1);
                        mListener.onTimeStampChanged(ts, position, true);
                    }
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Fills in texts and highlight at once instead of waiting for the next tick.
        update();
    }

    /** Shows the rows again with the current time and the selected row marked. */
    public void update() {
        // One clock read for all rows so they all show the same moment.
        long now = System.currentTimeMillis();
        for (int i = 0; i < getChildCount(); i++) {
            TextView row = (TextView) getChildAt(i);
            if (i == 0) {
                row.setText(R.string.time_stamp_none);
            } else {
                // Row i shows stamp i - 1 because row 0 is None.
                row.setText(mTimeStamps.get(i - 1).format(now));
            }
            row.setSelected(i == mPosition);
            row.setBackgroundColor(i == mPosition ? COLOR_SELECTED : Color.TRANSPARENT);
        }
    }

    public void setPosition(int position) {
        mPosition = position;
        update();
    }

    public int getPosition() {
        return mPosition;
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }
}
