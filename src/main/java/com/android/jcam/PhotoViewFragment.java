package com.android.jcam;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.android.jcam.submenu.LogoController;
import com.android.jcam.submenu.TimeStampManager;
import com.android.jcam.ui.TimeStampRenderer;
import com.drarerix.selfie.snappy.sticker.camera.OnFragmentListener;
import com.drarerix.selfie.snappy.sticker.camera.R;

import java.util.ArrayList;

/**
 * The after-capture screen: shows the picture just taken with Save and Close buttons.
 */
public class PhotoViewFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "PhotoViewFragment";

    private Uri mContentUri;
    private Bitmap mBitmap;
    /** Clockwise degrees that turn the picture upright. */
    private int mRotation;
    private Uri mSaveUri;

    private Button mSaveButton;

    /**
     * contentUri is the captured file the save reads back; bitmap is what is shown. sideCamera,
     * isGif and the camera orientation change nothing on this screen.
     */
    public static PhotoViewFragment newInstance(Activity activity, Uri contentUri, Bitmap bitmap,
            boolean sideCamera, int isGif, int orientation, int rotation) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        fragment.mContentUri = contentUri;
        fragment.mBitmap = bitmap;
        fragment.mRotation = rotation;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_photo_view, container, false);
        ImageView photo = (ImageView) root.findViewById(R.id.photo_view);
        if (mBitmap != null) {
            photo.setImageBitmap(ImageUtil.rotate(mBitmap, mRotation));
        }
        mSaveButton = (Button) root.findViewById(R.id.btn_save);
        mSaveButton.setOnClickListener(this);
        root.findViewById(R.id.btn_close).setOnClickListener(this);
        if (mSaveUri != null) {
            showSaved();
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        OnFragmentListener listener = (OnFragmentListener) getActivity();
        if (v.getId() == R.id.btn_save) {
            listener.saveToGallery(mContentUri, null, mRotation);
        } else if (v.getId() == R.id.btn_close) {
            listener.onFragmentFinished(this);
        }
    }

    /**
     * Draws the chosen logo and time stamp onto the picture where the camera screen showed them,
     * that is on the upright picture.
     */
    public void drawOverlay(Bitmap bitmap) {
        Bitmap upright = ImageUtil.rotate(bitmap, mRotation);
        if (!upright.isMutable()) {
            upright = upright.copy(Bitmap.Config.ARGB_8888, true);
        }

        Context context = getActivity();
        LogoController.drawLogo(context, upright);
        int position = AppSettings.readTimeStampSelected(context);
        if (position > 0) {
            ArrayList<TimeStampManager.TimeStamp> list =
                    TimeStampManager.loadTimeStampList(context);
            if (position - 1 < list.size()) {
                TimeStampRenderer.drawTimeStamp(new Canvas(upright), list.get(position - 1),
                        upright.getWidth(), upright.getHeight());
            }
        }

        if (upright != bitmap) {
            new Canvas(bitmap).drawBitmap(ImageUtil.rotate(upright, -mRotation), 0, 0, null);
        }
    }

    /**
     * Shows that the picture has been saved as uri.
     */
    public void setSaveUri(Uri uri) {
        Log.d(TAG, "saved " + uri);
        mSaveUri = uri;
        if (mSaveButton != null) {
            showSaved();
        }
    }

    private void showSaved() {
        mSaveButton.setText(R.string.photo_saved);
        mSaveButton.setEnabled(false);
    }

    /**
     * The picture keeps the rotation it was taken with, so the device angle changes nothing here.
     */
    public void setOrientation(int orientation) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onBackPressed() {
        ((OnFragmentListener) getActivity()).onFragmentFinished(this);
    }
}
