/*
 * Wraps another drawable and draws it moved, scaled or faded by an Animation, sampling the
 * animation at the current animation clock on every draw. Alpha, color filter and opacity go
 * straight to the wrapped drawable. Nothing here starts the animation or asks for a redraw, so the
 * caller must keep invalidating while it runs.
 */
package com.android.jcam.snowfall;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * Draws a wrapped drawable under its animation's transformation at the current animation time.
 */
public class AnimateDrawable extends Drawable {
    private static final String TAG = "AnimateDrawable";

    private final Drawable mProxy;
    private final Animation mAnimation;
    private final Transformation mTransformation = new Transformation();

    public AnimateDrawable(Drawable target, Animation animation) {
        mProxy = target;
        mAnimation = animation;
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving first lets the single restoreToCount undo both the matrix concat and any alpha
        // layer pushed below.
        int sc = canvas.save();
        mAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
        canvas.concat(mTransformation.getMatrix());
        float alpha = mTransformation.getAlpha();
        // A layer is pushed only while fading: alpha 0.5 becomes a layer alpha of 127, and fully
        // opaque frames skip the offscreen pass.
        if (alpha < 1f) {
            canvas.saveLayerAlpha(null, (int) (alpha * 255));
        }
        mProxy.draw(canvas);
        canvas.restoreToCount(sc);
    }

    @Override
    public void setAlpha(int alpha) {
        mProxy.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mProxy.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mProxy.getOpacity();
    }
}
