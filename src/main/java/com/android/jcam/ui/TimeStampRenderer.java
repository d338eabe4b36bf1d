package com.android.jcam.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.jcam.submenu.TimeStampManager;

/**
 * Shows the chosen time stamp over the preview: the current time in the stamp's format, in its
 * draw rect (by default at the bottom left). PhotoModule redraws it on each minute tick.
 */
public class TimeStampRenderer extends View {
    private static final String TAG = "TimeStampRenderer";
    private static final float MARGIN_RATIO = 0.03f;
    private static final float TEXT_RATIO = 0.06f;

    private TimeStampManager.TimeStamp mTimeStamp;
    private Rect mDrawRect;

    public TimeStampRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeStamp(TimeStampManager.TimeStamp ts) {
        mTimeStamp = ts;
        invalidate();
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Null puts the stamp back at its default place. */
    public void updateDrawRect(Rect rect) {
        mDrawRect = rect;
        invalidate();
    }

    /** Goes back to the default place when the draw rect no longer lies inside the view. */
    public void restoreDrawRectIfNeeded() {
        if (mDrawRect != null && !new Rect(0, 0, getWidth(), getHeight()).contains(mDrawRect)) {
            mDrawRect = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTimeStamp == null) {
            return;
        }
        Rect rect = (mDrawRect != null) ? mDrawRect : getDefaultRect(getWidth(), getHeight());
        drawText(canvas, mTimeStamp.format(System.currentTimeMillis()), rect);
    }

    /** Draws the stamp with the current time at the default place for a picture of this size. */
    public static void drawTimeStamp(Canvas canvas, TimeStampManager.TimeStamp ts, int width,
            int height) {
        drawText(canvas, ts.format(System.currentTimeMillis()), getDefaultRect(width, height));
    }

    private static Rect getDefaultRect(int width, int height) {
        int size = Math.min(width, height);
        int margin = (int) (size * MARGIN_RATIO);
        int textHeight = (int) (size * TEXT_RATIO);
        return new Rect(margin, height - margin - textHeight, width - margin, height - margin);
    }

    private static void drawText(Canvas canvas, String text, Rect rect) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(rect.height());
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        canvas.drawText(text, rect.left, rect.bottom - paint.descent(), paint);
    }
}
