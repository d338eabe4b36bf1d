/*
 * Makes round shapes and turns them into bitmaps that a pattern can be painted onto. The
 * getCircleDrawable overloads build a filled oval GradientDrawable, optionally with a solid or
 * dashed border. drawableToBitmap renders any drawable at a given size. drawPattern then paints a
 * pattern resource over the bitmap's opaque pixels only, so a circle drawn first limits the
 * pattern to the circle.
 */
package com.drarerix.selfie.snappy.sticker.camera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Circle shapes for the hashtag style cells.
 */
public class ShapeUtil {

    private static final String TAG = "ShapeUtil";

    public static Drawable getCircleDrawable(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    public static Drawable getCircleDrawable(int color, int borderWidth, int borderColor) {
        // Starts from the filled oval, then adds a solid border of the given width and color.
        GradientDrawable d = (GradientDrawable) getCircleDrawable(color);
        d.setStroke(borderWidth, borderColor);
        return d;
    }

    public static Drawable getCircleDrawable(int color, int borderWidth, int borderColor, float dashWidth, float dashGap) {
        // Same as the solid border, except the stroke is drawn as dashes of dashWidth separated by
        // gaps of dashGap.
        GradientDrawable d = (GradientDrawable) getCircleDrawable(color);
        d.setStroke(borderWidth, borderColor, dashWidth, dashGap);
        return d;
    }

    /** Draws the drawable into a new bitmap of the given size; null for an empty size. */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // Bitmap.createBitmap rejects zero or negative sizes, so these return null before it is
        // called.
        if (width <= 0 || height <= 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Changes the drawable's own bounds, which stay set after this call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Draws the pattern image over the bitmap's opaque part (the circle): tiled when repeat,
     * else stretched over the whole bitmap.
     */
    public static void drawPattern(Context context, Bitmap bitmap, int patternResId, boolean repeat) {
        // A resource that does not decode to a bitmap leaves the target bitmap untouched.
        Bitmap pattern = BitmapFactory.decodeResource(context.getResources(), patternResId);
        if (pattern == null) {
            return;
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_ATOP keeps the target's alpha, so fully transparent pixels outside the circle stay
        // transparent and the pattern shows only where the circle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        if (repeat) {
            // Tiles the pattern at its own size, starting from the top left corner, across the
            // full rectangle.
            paint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        } else {
            // A null source rectangle takes the whole pattern and scales it to the bitmap's size.
            canvas.drawBitmap(pattern, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        }
        // The pattern has already been drawn into the target bitmap, so it is released here.
        pattern.recycle();
    }
}
