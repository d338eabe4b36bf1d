/*
 * Runs the photo camera inside CameraActivity: init wires the views and submenu controllers once,
 * and the activity then forwards its lifecycle, key, back and orientation events here. Resume
 * opens the camera chosen by the selfie extra, starts the preview, then loads the submenus from
 * preferences; pause stops the preview and releases the camera. Preview state lives in
 * mCameraDevice, mSurfaceHolder, mPreviewing and mPreviewBlocked, and startPreview runs only when
 * all of them allow it. The shutter button, the shutter keys and the submenus all call
 * takePicture, whose callback stores the JPEG in the cache, decodes it and hands it to the
 * after-capture screen.
 */
package com.android.camera;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jcam.ImageUtil;
import com.android.jcam.submenu.FilterController;
import com.android.jcam.submenu.LogoController;
import com.android.jcam.submenu.MaskController;
import com.android.jcam.submenu.PreviewController;
import com.android.jcam.submenu.SubMenuListener;
import com.android.jcam.submenu.TimeStampController;
import com.android.jcam.ui.TimeStampRenderer;
import com.android.jcam.util.TimeTickHelper;
import com.drarerix.selfie.snappy.sticker.camera.CameraPreferences;
import com.drarerix.selfie.snappy.sticker.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The photo camera: preview, the submenus over it, and taking a picture that is handed to the
 * activity's after-capture screen.
 */
public class PhotoModule implements SurfaceHolder.Callback {
    private static final String TAG = "CAM_PhotoModule";

    /** Code shown when the camera's picture can't be kept or decoded. */
    public static final int ERROR_CAPTURE = 2000;

    private CameraActivity mActivity;
    private View mRootView;
    private TextView mMessageBox;

    private PreviewController mPreviewController;
    private FilterController mFilterController;
    private MaskController mMaskController;
    private LogoController mLogoController;
    private TimeStampController mTimeStampController;
    private TimeTickHelper mTimeTickHelper;

    /**
     * Null before resume, after pause and when opening failed; every method that uses it checks
     * for null first.
     */
    private Camera mCameraDevice;
    private int mCameraId;
    /**
     * Filled on each resume for the opened camera. Its facing and sensor orientation drive the
     * display orientation, the JPEG rotation and the after-capture arguments.
     */
    private final Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so it is null whenever there is no
     * surface to show the preview on.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * True only after startPreview has succeeded. It is cleared by stopPreview and by the picture
     * callback, since the device stops its preview after a shot.
     */
    private boolean mPreviewing;
    /**
     * Set while the after-capture screen is up; startPreview refuses to run while it is true.
     */
    private boolean mPreviewBlocked;
    /**
     * Stops a second capture from starting before the first picture callback arrives; it is
     * cleared in that callback and on pause.
     */
    private boolean mCapturing;
    /** Last device angle, rounded to 90 degrees. */
    private int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;

    /**
     * One listener shared by the filter and mask submenus, so their capture actions pass through
     * the same guards as the shutter button.
     */
    private final SubMenuListener.OnTakePictureListener mTakePictureListener =
            new SubMenuListener.OnTakePictureListener() {
        @Override
        public void onTakePicture() {
            takePicture();
        }
    };

    /**
     * Must run before the resume methods, which use the controllers created here. The mask
     * controller receives the preview and filter controllers, so those two are built first.
     */
    public void init(CameraActivity activity, View root) {
        mActivity = activity;
        mRootView = root;
        mMessageBox = (TextView) root.findViewById(R.id.message_box);

        mPreviewController = new PreviewController();
        mFilterController = new FilterController(activity, root, mPreviewController);
        mMaskController = new MaskController(activity, root, mPreviewController, mFilterController);
        mLogoController = new LogoController(activity, root);
        mTimeTickHelper = new TimeTickHelper(activity);
        final TimeStampRenderer renderer =
                (TimeStampRenderer) root.findViewById(R.id.time_stamp_renderer);
        // Each tick redraws the time stamp renderer so the time it shows stays current. Ticks run
        // from onResumeAfterSuper until onPauseBeforeSuper.
        mTimeTickHelper.addListener(new TimeTickHelper.OnTimeTickListener() {
            @Override
            public void onTimeTick() {
                renderer.invalidate();
            }
        });
        mTimeStampController = new TimeStampController(activity, (ViewGroup) root, renderer,
                mTimeTickHelper);

        mFilterController.setOnTakePictureListener(mTakePictureListener);
        mMaskController.setOnTakePictureListener(mTakePictureListener);
        // The mask submenu asks for messages through this listener. Hiding uses GONE, so the box
        // takes no layout space.
        mMaskController.setOnShowMessageBoxListener(new SubMenuListener.OnShowMessageBoxListener() {
            @Override
            public void showMessageBox(int messageId, int submenuHeight) {
                // The box sits at the bottom; the margin puts it just above the submenu.
                ViewGroup.MarginLayoutParams lp =
                        (ViewGroup.MarginLayoutParams) mMessageBox.getLayoutParams();
                lp.bottomMargin = submenuHeight;
                mMessageBox.setLayoutParams(lp);
                mMessageBox.setText(messageId);
                mMessageBox.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideMessageBox() {
                mMessageBox.setVisibility(View.GONE);
            }
        });

        root.findViewById(R.id.btn_shutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });

        final SurfaceView surface = (SurfaceView) root.findViewById(R.id.preview_surface);
        // Registering for surface callbacks is how mSurfaceHolder gets set; until then the preview
        // starts without a display.
        surface.getHolder().addCallback(this);
        final GestureDetector detector = new GestureDetector(activity,
                new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the surface receive the rest of the gesture;
                // without it no fling would be detected.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                return mFilterController.onFling(surface, e1, e2, vx, vy);
            }
        });
        surface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    public void onMediaSaveServiceConnected(MediaSaveService s) {
    }

    public void onOrientationChanged(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        // Rounds to the nearest multiple of 90: 44 gives 89 / 90 * 90 = 0, 46 gives 90, and 350
        // gives 360, which % 360 wraps to 0.
        mOrientation = ((orientation + 45) / 90 * 90) % 360;
    }

    public void onUserInteraction() {
    }

    public void onResumeBeforeSuper() {
        // The selfie extra picks the front camera, otherwise the back; findCamera falls back to
        // camera 0 when no camera faces that way.
        boolean selfie = mActivity.getIntent().getBooleanExtra(CameraActivity.CAMERA_SELFIE, false);
        mCameraId = findCamera(selfie ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK);
        // cameraOpen returns null after it has already told the activity's callback why. This
        // method then just leaves mCameraDevice null, and the later calls do nothing.
        mCameraDevice = new CameraManager(mActivity).cameraOpen(mCameraId,
                mActivity.getCameraOpenErrorCallback());
        if (mCameraDevice == null) {
            return;
        }
        Camera.getCameraInfo(mCameraId, mCameraInfo);
        startPreview();
    }

    public void onResumeAfterSuper() {
        // Settings are read fresh on each resume, so changes made elsewhere take effect here.
        ComboPreferences prefs = new ComboPreferences(mActivity);
        mFilterController.initialize(prefs);
        mFilterController.setBeautyValue(CameraPreferences.readBeautyValue(prefs));
        mMaskController.initialize();
        mLogoController.initialize();
        mTimeStampController.initialize();
        mActivity.updateStorageSpaceAndHint();
        mTimeTickHelper.start();
    }

    public void onPauseBeforeSuper() {
        // The preview is stopped before the camera is released, and mCameraDevice is set to null
        // so later calls see no camera.
        mTimeTickHelper.stop();
        stopPreview();
        if (mCameraDevice != null) {
            mCameraDevice.release();
            mCameraDevice = null;
        }
        // Reset so that a capture cut short by the pause cannot block the next shutter press after
        // resume.
        mCapturing = false;
    }

    public void onPauseAfterSuper() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration config) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isShutterKey(keyCode)) {
            // Only the first down event of a held key takes a picture; repeats are still reported
            // as handled.
            if (event.getRepeatCount() == 0) {
                takePicture();
            }
            return true;
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return isShutterKey(keyCode);
    }

    /**
     * An open submenu or time selection closes first.
     */
    public boolean onBackPressed() {
        // Short-circuits: the first controller that handles back stops the rest, so this order
        // sets priority. False means nothing was open.
        return mFilterController.onBackPressed()
                || mMaskController.onBackPressed()
                || mLogoController.onBackPressed()
                || mTimeStampController.onBackPressed();
    }

    /**
     * While blocked (the after-capture screen is up) the preview is stopped and nothing is taken.
     */
    public void setPreviewBlocked(boolean blocked) {
        // The flag is set before startPreview, which returns early while blocked, so unblocking
        // starts the preview again when a camera is open.
        mPreviewBlocked = blocked;
        if (blocked) {
            stopPreview();
        } else {
            startPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        // A preview started before the surface existed has no display; restarting it attaches the
        // new holder.
        if (mPreviewing) {
            stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is not stopped here; only the holder is dropped.
        mSurfaceHolder = null;
    }

    private static boolean isShutterKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_CAMERA
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
    }

    /**
     * The first camera facing that way, else camera 0.
     */
    private static int findCamera(int facing) {
        // With camera 0 facing back and camera 1 facing front, asking for front returns 1. A
        // device with only a back camera returns 0 for either facing.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    private boolean isFrontCamera() {
        return mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    private void startPreview() {
        // Does nothing without a camera, while blocked, or when the preview is already running, so
        // callers need no checks of their own.
        if (mCameraDevice == null || mPreviewBlocked || mPreviewing) {
            return;
        }
        try {
            // Without a holder the preview starts with no display, and surfaceCreated restarts it
            // later. For the display orientation, a back sensor at 90 gives 90, and a front sensor
            // at 270 gives (360 - 270) % 360 = 90.
            if (mSurfaceHolder != null) {
                mCameraDevice.setPreviewDisplay(mSurfaceHolder);
            }
            // The screen is portrait; a front camera's preview is mirrored.
            mCameraDevice.setDisplayOrientation(isFrontCamera()
                    ? (360 - mCameraInfo.orientation) % 360 : mCameraInfo.orientation);
            mCameraDevice.startPreview();
            // Set only on success. After a failure the flag stays false, so takePicture ignores
            // presses until a later start works.
            mPreviewing = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startPreview failed", e);
        }
    }

    private void stopPreview() {
        if (mCameraDevice != null && mPreviewing) {
            mCameraDevice.stopPreview();
        }
        mPreviewing = false;
    }

    /**
     * Degrees to turn the camera's picture clockwise so it is upright for the device's angle.
     */
    private int getJpegRotation() {
        // With no orientation seen yet, the sensor orientation alone is used, as for a device held
        // upright.
        if (mOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return mCameraInfo.orientation;
        }
        if (isFrontCamera()) {
            // Front camera: sensor 270 and device 90 give (270 - 90 + 360) % 360 = 180; the + 360
            // keeps the difference from going negative.
            return (mCameraInfo.orientation - mOrientation + 360) % 360;
        }
        // Back camera: sensor 90 and device 90 give 180; device 270 gives 360 % 360 = 0.
        return (mCameraInfo.orientation + mOrientation) % 360;
    }

    private void takePicture() {
        if (mCameraDevice == null || !mPreviewing || mCapturing) {
            return;
        }
        // Set before the device call, so presses that arrive during the capture are ignored.
        mCapturing = true;
        // Taken at press time and kept for the callback, so turning the device while the shot is
        // processed does not change it.
        final int rotation = getJpegRotation();
        mCameraDevice.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                mCapturing = false;
                // The device stops its preview after a picture.
                mPreviewing = false;
                onJpegTaken(data, rotation);
            }
        });
    }

    private void onJpegTaken(byte[] data, int rotation) {
        // The same cache file is used for every capture, so each new picture overwrites the last.
        File file = new File(mActivity.getCacheDir(), "capture.jpg");
        FileOutputStream out = null;
        boolean written = false;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            written = true;
        } catch (IOException e) {
            Log.e(TAG, "Failed to write " + file, e);
        } finally {
            ImageUtil.closeSilently(out);
        }

        // Decoding runs only if the file was written; a failed write and an undecodable JPEG both
        // leave bitmap null.
        Bitmap bitmap = written ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
        if (bitmap == null) {
            // On failure the alert shows ERROR_CAPTURE, and the preview, which the shot stopped,
            // is started again.
            mActivity.showAlertSaveFailed("Capture", ERROR_CAPTURE);
            startPreview();
            return;
        }
        // The bitmap is passed unrotated, together with the file Uri and the rotation; the preview
        // is not restarted here.
        mActivity.goToAfterCapture(Uri.fromFile(file), bitmap, false,
                mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK,
                mCameraInfo.orientation, rotation);
    }
}
