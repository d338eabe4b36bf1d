package com.android.camera;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Animations for the camera screen's views.
 */
public class AnimationManager {
    private static final String TAG = "AnimationManager";
    private static final long FILTER_MENU_DURATION = 200;

    /**
     * Slides a submenu in from the bottom (show) or out to the bottom (hide), by its own height.
     */
    public void startFilterMenuAnimation(View view, boolean show) {
        final float from = show ? 1.0f : 0.0f;
        final float to = show ? 0.0f : 1.0f;
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(FILTER_MENU_DURATION);
        view.startAnimation(animation);
    }
}
