/*
 * Manages the timestamp overlay choice: a button opens a selection view, and the chosen timestamp
 * goes to a shared TimeStampRenderer that draws it. On construction it restores the saved
 * selection from AppSettings straight into the renderer, before any selection view exists. The
 * selection view is inflated lazily on the first button click, or by an explicit
 * initTimeSelectionUI call. After that, its listener updates the renderer live and saves the
 * position only on commit. A one-time coach overlay is shown on the first open while the stored
 * countdown is positive.
 */
package com.android.jcam.submenu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.jcam.AppSettings;
import com.android.jcam.ui.TimeSelectionView;
import com.android.jcam.ui.TimeStampRenderer;
import com.android.jcam.util.TimeTickHelper;
import com.drarerix.selfie.snappy.sticker.camera.R;

import java.util.ArrayList;

public class TimeStampController {
    private static final String TAG = "TimeStampController";
    private Activity mActivity;
    private ViewGroup mRootView;
    private View mCoachTimeStampView;
    private TimeTickHelper mTimeTickHelper;
    /**
     * The renderer and tick helper are stored before initUI runs, because initUI restores the
     * saved timestamp into the renderer.
     */
    public TimeStampController(Activity a, ViewGroup base, TimeStampRenderer renderer,
            TimeTickHelper timeTickHelper) {
        mActivity = a;
        mRootView = base;
        mTimeStampRenderer = renderer;
        mTimeTickHelper = timeTickHelper;
        initUI();
    }

    private View mTimeSelectionButton;
    private TimeSelectionView mTimeSelectionView;
    private int mPosition;
    private TimeStampRenderer mTimeStampRenderer;
    private void initUI() {
        mTimeSelectionButton = mRootView.findViewById(R.id.btn_time_selection);
        mTimeSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lazy creation, so the selection layout is inflated only once the user first asks
                // for it.
                if (mTimeSelectionView == null) {
                    initTimeSelectionUI();
                }

                // show time selection submenu
                mTimeSelectionView.setVisible(true);

                // coach timestamp
                int count = AppSettings.readTimeStampNewIndicatorCountDown(mActivity);
                // The countdown is written to 0 right away, so the coach overlay appears at most
                // once across launches.
                if (count > 0) {
                    AppSettings.writeTimeStampNewIndicatorCountDown(mActivity, 0);
                    // With attachToRoot true, inflate returns mRootView, so the coach container
                    // lookup searches the whole root.
                    View viewRoot = mActivity.getLayoutInflater().inflate(R.layout.coach_timestamp_layout, mRootView, true);
                    if (viewRoot != null) {
                        mCoachTimeStampView = viewRoot.findViewById(R.id.coach_timestamp_container);
                        if (mCoachTimeStampView != null) {
                            mCoachTimeStampView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mCoachTimeStampView != null) {
                                        mCoachTimeStampView.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });

        // restore timestamp
        mPosition = AppSettings.readTimeStampSelected(mActivity);
        // Position 0 means no timestamp; higher values are 1-based indexes into the loaded list,
        // for example a stored 3 selects element 2.
        if ((mPosition > 0) && (mTimeStampRenderer != null)) {
            int index = mPosition - 1;
            ArrayList<TimeStampManager.TimeStamp> timeStamps = TimeStampManager.loadTimeStampList(mActivity);
            // A stored position past the end of the list is ignored and leaves the renderer
            // untouched.
            if ((timeStamps != null) && (index < timeStamps.size())) {
                mTimeStampRenderer.setTimeStamp(timeStamps.get(index));
                mTimeStampRenderer.restoreDrawRectIfNeeded();
                mTimeStampRenderer.setVisible(true);
            }
        }
    }

    /**
     * Guarded by the null check, so repeated calls do nothing once the view exists.
     */
    public void initTimeSelectionUI() {
        if (mTimeSelectionView == null) {
            mActivity.getLayoutInflater().inflate(R.layout.time_selection_view, mRootView, true);
            mTimeSelectionView = (TimeSelectionView) mRootView.findViewById(R.id.time_selection_view);
            mTimeSelectionView.setTimeTickHelper(mTimeTickHelper);
            /** load timestamp layouts */
            ArrayList<TimeStampManager.TimeStamp> timeStampList = TimeStampManager.loadTimeStampList(mActivity);
            mTimeSelectionView.setLayouts(timeStampList);
            mTimeSelectionView.setListener(new TimeSelectionView.OnTimeSelectionListener() {
                @Override
                public void onTimeStampChanged(TimeStampManager.TimeStamp ts, int position, boolean commit) {
                    if (mTimeStampRenderer != null) {
                        mTimeStampRenderer.setTimeStamp(ts);
                        mTimeStampRenderer.setVisible(ts != null);
                        mTimeStampRenderer.updateDrawRect(null);
                    }

                    if (commit) {
                        AppSettings.writeTimeStampSelected(mActivity, position);
                    }
                }});
            // Uses the position read once in initUI, not a fresh read from settings.
            mTimeSelectionView.setPosition(mPosition);
        }
    }

    /**
     * Resets the view and renderer to no timestamp but writes nothing to AppSettings, so the saved
     * selection stays until a later commit.
     */
    public void clear() {
        if (mTimeSelectionView != null) {
            mTimeSelectionView.setPosition(0);
            mTimeSelectionView.update();
        }
        if (mTimeStampRenderer != null) {
            mTimeStampRenderer.setTimeStamp(null);
            mTimeStampRenderer.setVisible(false);
            mTimeStampRenderer.updateDrawRect(null);
        }
    }

    /**
     * Prefers the live view's position and falls back to the saved one before the view is created.
     */
    public int getTimestampPosition() {

        if(mTimeSelectionView != null){
            return mTimeSelectionView.getPosition();
        }
        return AppSettings.readTimeStampSelected(mActivity);
    }

    public boolean onBackPressed() {
        // The coach overlay is dismissed before the selection view, so a back press closes only
        // the topmost one.
        if ((mCoachTimeStampView != null) && (mCoachTimeStampView.getVisibility() == View.VISIBLE)) {
            // if coach timestamp view was opened
            mCoachTimeStampView.setVisibility(View.GONE);
            return true;
        } else if (mTimeSelectionView != null && mTimeSelectionView.isVisible()) {
            // if time selection submenu was opened, dismiss it
            mTimeSelectionView.setVisible(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Relies on initUI having found btn_time_selection in the root.
     */
    public void showTimeSelectionButton(boolean show) {
        if (show) {
            mTimeSelectionButton.setVisibility(View.VISIBLE);
        } else {
            mTimeSelectionButton.setVisibility(View.GONE);
        }
    }

    public void initialize() {
    }
}
