/*
 * Shows a text message in its own window, centred over the activity, until cancel is called. The
 * constructor builds a TextView and the window parameters once. show adds that view to the window
 * manager and cancel removes it, with mShown keeping the two calls paired so that repeated shows
 * or cancels do nothing.
 */
package com.android.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A message that stays on screen, over the activity, until cancelled. Unlike a toast it has no
 * timeout.
 */
public class OnScreenHint {
    private static final String TAG = "OnScreenHint";

    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final TextView mView;
    /**
     * True between an addView and the matching removeView.
     */
    private boolean mShown;

    private OnScreenHint(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mView = new TextView(context);
        mView.setBackgroundColor(0xC0000000);
        mView.setTextColor(0xFFFFFFFF);
        // Padding is in raw pixels and is not scaled for screen density.
        mView.setPadding(24, 16, 24, 16);

        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable and not touchable, so keys and touches go to the activity underneath while
        // the hint is up.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.gravity = Gravity.CENTER;
        mParams.setTitle("OnScreenHint");
    }

    /**
     * context must be the activity whose window the hint shows over.
     */
    public static OnScreenHint makeText(Context context, String text) {
        OnScreenHint hint = new OnScreenHint(context);
        hint.setText(text);
        return hint;
    }

    public void setText(String text) {
        mView.setText(text);
    }

    public void show() {
        if (!mShown) {
            mWindowManager.addView(mView, mParams);
            mShown = true;
        }
    }

    public void cancel() {
        if (mShown) {
            mWindowManager.removeView(mView);
            mShown = false;
        }
    }
}
