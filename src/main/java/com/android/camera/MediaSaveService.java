package com.android.camera;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import com.android.jcam.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves pictures into Storage's folder and the media store, off the main thread.
 */
public class MediaSaveService extends Service {
    private static final String TAG = "CAM_MediaSaveService";

    public static final int ERROR_WRITE_FILE = 1001;
    public static final int ERROR_INSERT_MEDIA = 1002;

    /**
     * Why the last save failed; read by the listener when it is told of a failure.
     */
    public static int errorCode;

    private final IBinder mBinder = new LocalBinder();
    private OnMediaSavedListener mListener;

    public interface OnMediaSavedListener {
        void onMediaSaved(Uri uri);
    }

    public class LocalBinder extends Binder {
        public MediaSaveService getService() {
            return MediaSaveService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * The listener is told of every save, after the one given to saveBitmapToGallery. Null clears.
     */
    public void setListener(OnMediaSavedListener listener) {
        mListener = listener;
    }

    /**
     * Turns the bitmap by rotation degrees and saves it as a JPEG in Storage's folder through the
     * media store. The listener gets, on the main thread, the content Uri, or null with errorCode
     * set when the media store refused the row or the JPEG could not be written. The picture is
     * the bitmap itself, so contentUri (the captured file) and contentUriTemp are not read.
     */
    public void saveBitmapToGallery(Bitmap bitmap, int rotation, Uri contentUri, Uri contentUriTemp,
            OnMediaSavedListener listener) {
        new SaveTask(bitmap, rotation, listener).execute();
    }

    private class SaveTask extends AsyncTask<Void, Void, Uri> {
        private final Bitmap mBitmap;
        private final int mRotation;
        private final OnMediaSavedListener mSaveListener;
        private int mErrorCode;

        SaveTask(Bitmap bitmap, int rotation, OnMediaSavedListener listener) {
            mBitmap = bitmap;
            mRotation = rotation;
            mSaveListener = listener;
        }

        @Override
        protected Uri doInBackground(Void... v) {
            Bitmap picture = ImageUtil.rotate(mBitmap, mRotation);
            long dateTaken = System.currentTimeMillis();
            String title = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US)
                    .format(new Date(dateTaken));
            File dir = Storage.getDirectory();
            dir.mkdirs();

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.TITLE, title);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, title + ".jpg");
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The media store names the file in Storage's folder; hidden until written.
                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_DCIM + "/" + dir.getName());
                values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
            } else {
                values.put(MediaStore.Images.ImageColumns.DATA,
                        new File(dir, title + ".jpg").getPath());
            }

            ContentResolver resolver = getContentResolver();
            Uri uri = null;
            try {
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (RuntimeException e) {
                Log.e(TAG, "Failed to add " + title + " to the media store", e);
            }
            if (uri == null) {
                mErrorCode = ERROR_INSERT_MEDIA;
                return null;
            }

            OutputStream out = null;
            boolean written = false;
            try {
                out = resolver.openOutputStream(uri);
                written = picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Failed to write " + title, e);
            } finally {
                ImageUtil.closeSilently(out);
            }
            if (!written) {
                resolver.delete(uri, null, null);
                mErrorCode = ERROR_WRITE_FILE;
                return null;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear();
                values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
            }
            return uri;
        }

        @Override
        protected void onPostExecute(Uri uri) {
            if (uri == null) {
                errorCode = mErrorCode;
            }
            if (mSaveListener != null) {
                mSaveListener.onMediaSaved(uri);
            }
            if (mListener != null) {
                mListener.onMediaSaved(uri);
            }
        }
    }
}
