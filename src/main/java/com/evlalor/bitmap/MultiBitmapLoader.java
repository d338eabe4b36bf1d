/*
 * Downloads a sticker pack's page images in the background, scaling each to 70% of the screen
 * height, and also fetches its main, second and third images at their full decoded size. It then
 * hands everything to a ListCallback on the main thread. doInBackground fills fields and returns
 * the page list, and onPostExecute reads both and calls the callback once. Caught URL, I/O and
 * decode failures are logged and become null bitmaps instead of exceptions. A model that is not a
 * StickerPackModel gets no work, and the callback receives a null list and null bitmaps.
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
import com.evlalor.model.StickerPackModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MultiBitmapLoader extends AsyncTask<Void, Void, List<Bitmap>> {
    /**
     * Held for the task's lifetime and read only by getScaledBitmap to get the display height.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private StickerModel sticker;
    /**
     * Page results in page-URL order, also returned by doInBackground; stays null for a non-pack
     * sticker.
     */
    private List<Bitmap> pageBitmaps;
    /**
     * Unscaled images written by doInBackground and read by onPostExecute; each stays null when
     * skipped or when its load fails.
     */
    private Bitmap mainBitmap;
    private Bitmap secondBitmap;
    private Bitmap thirdBitmap;
    private ListCallback callback;

    /**
     * Reads the whole response into memory, decodes it at full resolution and scales it with
     * getScaledBitmap; returns null on a caught URL, I/O or decode failure.
     */
    private Bitmap loadScaledBitmap(String link) {
        boolean flag = DebugFlags.debugFlag;
        URL url;
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        Bitmap scaledBitmap = null;
        Bitmap source = null;
        try {
            url = new URL(link);
            // openStream makes the network request on this background thread; a connection failure
            // surfaces as an IOException caught below.
            inputStream = new BufferedInputStream(url.openStream());
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            outputStream = new BufferedOutputStream(byteStream);
            byte[] buff = new byte[512];
            int i;
            while ((i = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, i);
                if (flag) break;
            }
            // Needed because BufferedOutputStream keeps recent writes in its own buffer, so
            // without this flush toByteArray would miss the trailing bytes.
            outputStream.flush();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes every pixel with no downsampling.
            options.inSampleSize = 1;
            byte[] array = byteStream.toByteArray();
            // decodeByteArray gives null for bytes that are not an image; getScaledBitmap then
            // throws on the null, and the RuntimeException branch returns that null.
            source = BitmapFactory.decodeByteArray(array, 0, array.length, options);
            scaledBitmap = getScaledBitmap(source);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            // scaling failed: hand back the decoded bitmap as it is
            e.printStackTrace();
            scaledBitmap = source;
        } finally {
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
        return scaledBitmap;
    }

    /**
     * Scales the source to 70% of screen height and keeps its width in proportion, e.g. a 2000 px
     * screen gives h 1400, and a 500x1000 source then gives w 700 with a scale of 1.4 on both
     * axes.
     */
    private Bitmap getScaledBitmap(Bitmap source) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int h = (metrics.heightPixels * 70) / 100;
        // A very narrow source can round w down to 0, which makes createBitmap throw;
        // loadScaledBitmap catches that and returns the unscaled source.
        int w = (int) ((h / (float) source.getHeight()) * source.getWidth());

        Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        float scaleX = w / (float) source.getWidth();
        float scaleY = h / (float) source.getHeight();
        float px = w / 2.0f;
        float py = h / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the target centre while the source is drawn centred there makes it fill
        // the target: in the example it is drawn at (100, 200), and 1.4x about (350, 700) maps it
        // to 0..700 by 0..1400.
        scaleMatrix.setScale(scaleX, scaleY, px, py);
        Canvas canvas = new Canvas(target);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG smooths the resampled pixels rather than picking the nearest ones.
        canvas.drawBitmap(source, px - (source.getWidth() >> 1), py - (source.getHeight() >> 1),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return target;
    }

    @Override
    protected List<Bitmap> doInBackground(Void... params) {
        boolean flag = DebugFlags.debugFlag;
        // Any other model skips all loading, so the callback gets a null list and null bitmaps.
        if (sticker instanceof StickerPackModel) {
            pageBitmaps = new ArrayList<>();
            for (String pageLink : ((StickerPackModel) sticker).getPageUrls()) {
                Bitmap pageBitmap = loadScaledBitmap(pageLink);
                // A failed page is still added as null, which keeps each list position matching
                // its page URL.
                pageBitmaps.add(pageBitmap);
                if (flag)
                    break;
            }
            // The main image is fetched unscaled and with no null or empty check; a bad URL is
            // caught inside downloadBitmap and yields null.
            mainBitmap = downloadBitmap(sticker.getMainUrl());

            // Optional images are fetched only when their URL is present and not empty; otherwise
            // the field stays null.
            if (sticker.getSecondUrl() != null) {
                if (!sticker.getSecondUrl().equalsIgnoreCase("")) {
                    secondBitmap = downloadBitmap(sticker.getSecondUrl());
                }
            }

            if (sticker.getThirdUrl() != null) {
                if (!sticker.getThirdUrl().equalsIgnoreCase("")) {
                    thirdBitmap = downloadBitmap(sticker.getThirdUrl());
                }
            }
        }
        // The list goes to onPostExecute as the task result, while the single images travel
        // through fields.
        return pageBitmaps;
    }

    /**
     * Nothing loads until execute is called; callback is invoked without a null check in
     * onPostExecute, so it must not be null.
     */
    public MultiBitmapLoader(Context context, StickerModel sticker, ListCallback callback) {
        this.context = context;
        this.sticker = sticker;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(List<Bitmap> listBitmap) {
        callback.onPagesLoaded(listBitmap, mainBitmap, secondBitmap, thirdBitmap);
    }

    /**
     * Same fetch-and-decode as loadScaledBitmap but without scaling; every caught failure,
     * including a null or malformed link, returns null.
     */
    private Bitmap downloadBitmap(String link) {
        boolean flag = DebugFlags.debugFlag;
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        Bitmap bitmap = null;
        try {
            URL url = new URL(link);
            inputStream = new BufferedInputStream(url.openStream());
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            outputStream = new BufferedOutputStream(byteStream);
            byte[] buff = new byte[512];
            int i;
            while ((i = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, i);
                if (flag) break;
            }
            outputStream.flush();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            byte[] array = byteStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(array, 0, array.length, options);
            // Returning inside try still runs the finally block, so both streams are closed before
            // the caller gets the bitmap, which may itself be null if decoding failed.
            return bitmap;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
