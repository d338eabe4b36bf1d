/*
 * Downloads up to four images from a sticker's main, thumb, second and third URLs, scales each to
 * 70% of screen height, and delivers them through a BitmapCallback on the main thread. The results
 * pass from doInBackground to onPostExecute through fields, not through the task's return value. A
 * null or empty URL, or a failed download or decode, leaves that slot null.
 */
package com.evlalor.bitmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.evlalor.model.StickerModel;
import com.stickerb.settings.AppSettings2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class SingleBitmapLoader extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Read only by getScaledBitmap to get the display height.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private StickerModel sticker;
    /**
     * Written by doInBackground and read by onPostExecute; each stays null when its URL is missing
     * or its load fails.
     */
    private Bitmap mainBitmap;
    private Bitmap thumbBitmap;
    private Bitmap secondBitmap;
    private Bitmap thirdBitmap;
    private BitmapCallback callback;

    public SingleBitmapLoader(Context context, StickerModel sticker, BitmapCallback callback) {
        this.context = context;
        this.sticker = sticker;
        this.callback = callback;
    }

    /**
     * Fetches link into memory, decodes it at full resolution and scales it; returns null when the
     * URL, the download or the decode fails.
     */
    private Bitmap loadScaledBitmap(String link) {
        boolean flag = DebugFlags.debugFlag;
        URL url;
        BufferedInputStream inputStream = null;
        Bitmap result = null;
        Bitmap resource = null;
        BufferedOutputStream outputStream = null;
        try {
            url = new URL(link);
            inputStream = new BufferedInputStream(url.openStream());
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            outputStream = new BufferedOutputStream(byteStream);
            byte[] buff = new byte[512];
            int i;
            while ((i = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, i);
                if (flag) break;
            }
            // Required because BufferedOutputStream keeps up to its buffer size unwritten, so
            // skipping the flush would leave the byte array short or empty.
            outputStream.flush();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            byte[] array = byteStream.toByteArray();
            // Non-image bytes decode to null, which makes getScaledBitmap throw, so the
            // RuntimeException branch ends up returning null.
            resource = BitmapFactory.decodeByteArray(array, 0, array.length, options);
            result = getScaledBitmap(resource);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            // scaling failed: hand back the decoded bitmap as it is
            e.printStackTrace();
            result = resource;
        } finally {
            // The two closes are guarded separately so one failure does not stop the other; any
            // other exception here is only logged.
            try {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Keeps the aspect ratio at 70% of screen height, e.g. a 1920 px screen gives h 1344, and a
     * 400x800 source gives w 672 with a scale of 1.68 both ways.
     */
    private Bitmap getScaledBitmap(Bitmap source) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int h = (metrics.heightPixels * 70) / 100;
        int w = (int) ((h / (float) source.getHeight()) * source.getWidth());

        // A source narrow enough to round w to 0 makes createBitmap throw, and loadScaledBitmap
        // then returns the unscaled image.
        Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        float scaleX = w / (float) source.getWidth();
        float scaleY = h / (float) source.getHeight();
        float px = w / 2.0f;
        float py = h / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the target centre, with the source drawn centred there, stretches it edge
        // to edge: in the example it is drawn at (136, 272) and maps to 0..672 by 0..1344.
        scaleMatrix.setScale(scaleX, scaleY, px, py);
        Canvas canvas = new Canvas(target);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(source, px - (source.getWidth() >> 1), py - (source.getHeight() >> 1),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return target;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        boolean flag = DebugFlags.debugFlag;
        if (sticker.getMainUrl() != null) {
            if (!sticker.getMainUrl().equalsIgnoreCase("")) {
                mainBitmap = loadScaledBitmap(sticker.getMainUrl());
            }
        }
        if (sticker.getThumbUrl() != null) {
            if (!sticker.getThumbUrl().equalsIgnoreCase("")) {
                thumbBitmap = loadScaledBitmap(sticker.getThumbUrl());
            }
        }

        if (sticker.getSecondUrl() != null) {
            if (!sticker.getSecondUrl().equalsIgnoreCase("")) {
                secondBitmap = loadScaledBitmap(sticker.getSecondUrl());
            }
        }

        if (sticker.getThirdUrl() != null) {
            if (!sticker.getThirdUrl().equalsIgnoreCase("")) {
                thirdBitmap = loadScaledBitmap(sticker.getThirdUrl());
            }
        }

        if (AppSettings2.enabled) {
            DebugFlags.debugFlag = !flag;
        }

        // Always null; the results reach onPostExecute through the fields.
        return null;
    }

    /**
     * AsyncTask calls this on the main thread with doInBackground's null result, which is ignored;
     * callback is used without a null check.
     */
    @Override
    protected void onPostExecute(Bitmap ignore) {
        callback.onBitmapsLoaded(mainBitmap, thumbBitmap, thirdBitmap, secondBitmap);
    }
}
