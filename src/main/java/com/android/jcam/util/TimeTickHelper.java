/*
 * Registers a broadcast receiver for the system minute tick between start and stop and calls every
 * added listener on each tick. mStarted makes repeated start and stop calls harmless, so the
 * receiver is registered at most once and never unregistered while not registered, which would
 * throw.
 */
package com.android.jcam.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * Tells its listeners each minute, from the system's time tick, while started.
 */
public class TimeTickHelper {
    private static final String TAG = "TimeTickHelper";

    public interface OnTimeTickListener {
        void onTimeTick();
    }

    private Context mContext;
    private ArrayList<OnTimeTickListener> mListeners = new ArrayList<>();
    private boolean mStarted;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Listeners run in the order added, on the main thread, since the receiver is
            // registered without a handler.
            for (OnTimeTickListener listener : mListeners) {
                listener.onTimeTick();
            }
        }
    };

    public TimeTickHelper(Context context) {
        mContext = context;
    }

    public void start() {
        if (!mStarted) {
            mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
            mStarted = true;
        }
    }

    public void stop() {
        if (mStarted) {
            mContext.unregisterReceiver(mReceiver);
            mStarted = false;
        }
    }

    /**
     * Listeners may be added before or after start; a listener added twice is called twice per
     * tick.
     */
    public void addListener(OnTimeTickListener listener) {
        mListeners.add(listener);
    }
}
