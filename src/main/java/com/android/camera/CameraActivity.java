/*
 * Hosts a single PhotoModule and forwards lifecycle callbacks, key events, orientation changes,
 * configuration changes and the bound MediaSaveService to it, calling the module's before- and
 * after-super hooks around pause and resume. After a capture, goToAfterCapture adds a
 * PhotoViewFragment over the preview and blocks the preview until onFragmentFinished removes it;
 * while that fragment is present it gets keys and back presses first. Saving decodes the captured
 * image into a mutable bitmap, lets the fragment draw its overlay, then hands the bitmap to
 * MediaSaveService, whose callback either reports the saved Uri or shows a failure alert. A secure
 * mode, chosen from the launch intent, lets the window show over the lock screen and finishes the
 * activity when the screen turns off. Camera permission is checked on every resume, and the
 * permission screen's result comes back through onActivityResult.
 */
package com.android.camera;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.camera.util.CameraUtil;
import com.android.camera.util.GcamHelper;
import com.android.camera.util.UsageStatistics;
import com.android.jcam.AppSettings;
import com.android.jcam.ImageUtil;
import com.android.jcam.PermissionActivity;
import com.android.jcam.PermissionManager;
import com.android.jcam.PhotoViewFragment;
import com.evlalor.snap.adscenter.HomeAds;
import com.stickerb.a.App;
import com.drarerix.selfie.snappy.sticker.camera.OnFragmentListener;
import com.drarerix.selfie.snappy.sticker.camera.R;
import com.drarerix.selfie.snappy.sticker.camera.utils.AppContants;
import com.drarerix.selfie.snappy.sticker.camera.utils.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Also receives fragment completion through OnFragmentListener and permission-callback
 * registration through PermissionManager.SetPermissionListener.
 */
public class CameraActivity extends FragmentActivity
        implements ActionBar.OnMenuVisibilityListener,
        OnFragmentListener,
        PermissionManager.SetPermissionListener {

    /**
     * Message posted to mMainHandler to end the auto-hide delay; setSystemBarsVisibility and
     * onMenuVisibilityChanged remove it before posting again, so those paths leave at most one
     * pending.
     */
    private static final int HIDE_ACTION_BAR = 1;

    /**
     * onActivityResult ignores results with this request code entirely and passes them to neither
     * the module nor the superclass.
     */
    public static final int REQ_CODE_DONT_SWITCH_TO_PREVIEW = 142;


    public static final String SECURE_CAMERA_EXTRA = "secure_camera";

    /**
     * Request code for the PermissionActivity launched from onResume; a non-OK result cancels and
     * finishes this activity.
     */
    public static final int REQ_CODE_CAMERA_PERMISSION = 3000;

    public static final String MEDIA_ITEM_PATH = "media-item-path";

    public static final String CAMERA_SELFIE = "camera_selfie";
    public static final String ACTION_TRIM_VIDEO =
            "com.android.camera.action.TRIM";

    protected static final String TAG = "CAM_Activity";
    /**
     * Fragment tag used to add, find and remove the after-capture PhotoViewFragment;
     * getAfterCaptureFragment looks it up by this tag.
     */
    private static final String AFTER_CAPTURE_FRAGMENT = "PhotoViewFragment";
    private static final String INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE =
            "android.media.action.STILL_IMAGE_CAMERA_SECURE";
    public static final String ACTION_IMAGE_CAPTURE_SECURE =
            "android.media.action.IMAGE_CAPTURE_SECURE";

    /**
     * Process-wide flag: true at class load, set true again by ScreenOffReceiver on each
     * screen-off broadcast, and cleared only by resetFirstStartAfterScreenOn.
     */
    private static boolean sFirstStartAfterScreenOn = true;

    /**
     * Delay before HIDE_ACTION_BAR fires when bars are shown with auto-hide or when the action bar
     * menu closes.
     */
    private static final long SHOW_ACTION_BAR_TIMEOUT_MS = 3000;
    public static final int REQ_CODE_GCAM_DEBUG_POSTCAPTURE = 999;

    /**
     * Held from goToAfterCapture until saveDone or a removal; saveDone falls back to it when the
     * tag lookup finds nothing, as happens while the commitAllowingStateLoss transaction that adds
     * the fragment has not run yet.
     */
    PhotoViewFragment mPhotoViewFragment;
    private boolean mSecureCamera;
    private ActionBar mActionBar;
    private Handler mMainHandler;
    private OnActionBarVisibilityListener mOnActionBarVisibilityListener = null;

    private final int DEFAULT_SYSTEM_UI_VISIBILITY = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    private View mCameraModuleRootView;

    /**
     * Static so the screen-off flag receiver is registered at most once per process; it is not
     * unregistered here.
     */
    private static BroadcastReceiver sScreenOffReceiver;

    private OnScreenHint mStorageHint;
    /**
     * Starts at the 3000000-byte threshold that updateStorageHint treats as low (at or below it
     * counts as low).
     */
    private long mStorageSpaceBytes = 3000000L;
    private boolean mAutoRotateScreen;
    private MyOrientationEventListener mOrientationListener;
    private Intent mVideoShareIntent;
    private Intent mImageShareIntent;
    /**
     * Last orientation in degrees other than ORIENTATION_UNKNOWN; each new after-capture fragment
     * is seeded with it.
     */
    private int mLastRawOrientation;
    private boolean mPendingDeletion = false;

    private PhotoModule mCurrentModule;

    private AlertDialog mAlertDialog;
    private Intent mResultDataForTesting;
    private int mResultCodeForTesting;
    /**
     * Set in onCreate and onDestroy; goToAfterCapture and saveDone return early when it is true,
     * so no fragment work happens on a destroyed activity.
     */
    private boolean mIsDestroyed;
    /**
     * Binding starts in onStart, after onCreate has created mCurrentModule, so the module is
     * non-null when the service connects.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                IBinder service) {
            AppUtil.debugLog(TAG, "onServiceConntected, MediaSaveService");
            // The LocalBinder cast needs the service to run in this process; the module gets the
            // same instance that getMediaSaveService returns.
            mMediaSaveService = ((MediaSaveService.LocalBinder) service).getService();
            mCurrentModule.onMediaSaveServiceConnected(mMediaSaveService);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            AppUtil.debugLog(TAG, "onServiceDisconnected, MediaSaveService");
            // Once the field is null, getMediaSaveService returns null and saveToGallery returns
            // false without saving until the service reconnects.
            if (mMediaSaveService != null) {
                mMediaSaveService.setListener(null);
                mMediaSaveService = null;
            }
        }

    };
    private MediaSaveService mMediaSaveService;
    /**
     * Each failure records a usage event, then shows an error and finishes the activity; the open
     * and reconnect cases share one message.
     */
    private CameraManager.CameraOpenErrorCallback mCameraOpenErrorCallback =
            new CameraManager.CameraOpenErrorCallback() {
        @Override
        public void onCameraDisabled(int cameraId) {
            UsageStatistics.onEvent("Camera",
                    "OpenFailure", "security");
            CameraUtil.showErrorAndFinish(CameraActivity.this,
                    R.string.camera_disabled);
        }

        @Override
        public void onDeviceOpenFailure(int cameraId) {
            UsageStatistics.onEvent("Camera",
                    "OpenFailure", "open");
            CameraUtil.showErrorAndFinish(CameraActivity.this,
                    R.string.cannot_connect_camera);
        }

        @Override
        public void onReconnectionFailure(CameraManager mgr) {
            UsageStatistics.onEvent("Camera",
                    "OpenFailure", "reconnect");
            CameraUtil.showErrorAndFinish(CameraActivity.this,
                    R.string.cannot_connect_camera);
        }
    };
    /**
     * Registered only for secure instances in onCreate and unregistered in onDestroy under the
     * same condition, so the two stay paired.
     */
    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Callbacks keyed by permission type; onRequestPermissionsResult looks them up by request
     * code, and a second registration for the same key replaces the first.
     */
    private HashMap<Integer, ActivityCompat.OnRequestPermissionsResultCallback>
            mPermissionListeners = new HashMap<>();
    /**
     * Starts true and stays true until onResume passes the camera permission check;
     * showAlertSaveFailed also shows a toast while it is true.
     */
    private boolean mIsPaused = true;

    public void setOnActionBarVisibilityListener(OnActionBarVisibilityListener listener) {
        mOnActionBarVisibilityListener = listener;
    }

    public static boolean isFirstStartAfterScreenOn() {
        return sFirstStartAfterScreenOn;
    }

    public static void resetFirstStartAfterScreenOn() {
        sFirstStartAfterScreenOn = false;
    }

    /**
     * This public entry never schedules an auto-hide; only the private overload with autoHide true
     * does.
     */
    public void setSystemBarsVisibility(boolean visible) {
        setSystemBarsVisibility(visible, false);
    }

    /**
     * Any pending hide is cancelled first. The bar and the listener are touched only when the
     * requested state differs from the current one, so repeated calls don't notify twice. With
     * visible and autoHide both true, HIDE_ACTION_BAR is posted 3000 ms later.
     */
    private void setSystemBarsVisibility(boolean visible, boolean autoHide) {
        mMainHandler.removeMessages(HIDE_ACTION_BAR);
        if (mActionBar != null && visible != mActionBar.isShowing()) {
            if (visible) {
                mActionBar.show();
            } else {
                mActionBar.hide();
            }
            if (mOnActionBarVisibilityListener != null) {
                mOnActionBarVisibilityListener.onActionBarVisibilityChanged(visible);
            }
        }

        if (visible && autoHide) {
            mMainHandler.sendEmptyMessageDelayed(HIDE_ACTION_BAR, SHOW_ACTION_BAR_TIMEOUT_MS);
        }
    }

    /**
     * While the action bar menu is open the hide timer stays cancelled; closing the menu starts a
     * fresh 3000 ms delay.
     */
    @Override
    public void onMenuVisibilityChanged(boolean isVisible) {
        // removeMessages
        mMainHandler.removeMessages(HIDE_ACTION_BAR);
        if (!isVisible) {
            // restart timer
            mMainHandler.sendEmptyMessageDelayed(HIDE_ACTION_BAR, SHOW_ACTION_BAR_TIMEOUT_MS);
        }
    }

    public MediaSaveService getMediaSaveService() {
        return mMediaSaveService;
    }

    private void bindMediaSaveService() {
        Intent intent = new Intent(this, MediaSaveService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Called from onStop, pairing with the bind in onStart.
     */
    private void unbindMediaSaveService() {
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }

    private void setRotationAnimation() {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE;
        win.setAttributes(winParams);
    }

    private boolean isCaptureIntent() {
        String action = getIntent().getAction();
        return MediaStore.ACTION_VIDEO_CAPTURE.equals(action)
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(action)
                || ACTION_IMAGE_CAPTURE_SECURE.equals(action);
    }


    private class MyOrientationEventListener
            extends OrientationEventListener {
        public MyOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // We keep the last known orientation. So if the user first orient
            // the camera then point the camera to floor or sky, we still have
            // the correct orientation.
            if (orientation == ORIENTATION_UNKNOWN) return;
            // Raw degrees go to the module and, if shown, to the after-capture fragment, so both
            // track the device while the listener is enabled between a permitted onResume and
            // onPause.
            mLastRawOrientation = orientation;
            mCurrentModule.onOrientationChanged(orientation);

            PhotoViewFragment fragment = getAfterCaptureFragment();
            if (fragment != null) {
                fragment.setOrientation(orientation);
            }
        }
    }

    private class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_ACTION_BAR:
                    removeMessages(HIDE_ACTION_BAR);
                    break;
            }
        }
    }

    /**
     * Registered on the application context, so it outlives any single activity; it only sets the
     * static flag back to true.
     */
    private static class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            sFirstStartAfterScreenOn = true;
        }

    }

    @Override
    public void onLowMemory() {
        // Records the warning before the superclass handles the callback.
        AppContants.setWarningLowMemory(this, true);
        super.onLowMemory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HomeAds.loadAndShowLoading("CameraActivity", this, "");
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        GcamHelper.init(getContentResolver());
        mIsDestroyed = false;
        setContentView(R.layout.activity_main);
        mMainHandler = new MainHandler(getMainLooper());
        mActionBar = getActionBar();
        Intent intent = getIntent();
        final String action = intent.getAction();
        // Secure mode comes from either secure intent action; for any other action the boolean
        // extra decides, defaulting to false.
        if (INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE.equals(action)
                || ACTION_IMAGE_CAPTURE_SECURE.equals(action)) {
            mSecureCamera = true;
        } else {
            mSecureCamera = intent.getBooleanExtra(SECURE_CAMERA_EXTRA, false);
        }
        if (mSecureCamera) {
            // Change the window flags so that secure camera can show when locked
            Window win = getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            win.setAttributes(params);

            // Filter for screen off so that we can finish secure camera activity
            // when screen is off.
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            registerReceiver(mScreenOffReceiver, filter);

            // The static receiver is registered only once per process, no matter how many secure
            // instances are created, on the application context that outlives them.
            if (sScreenOffReceiver == null) {
                sScreenOffReceiver = new ScreenOffReceiver();
                // The application context keeps this receiver registered after the activity that
                // created it is destroyed.
                getApplicationContext().registerReceiver(sScreenOffReceiver, filter);
            }
        }

        mCameraModuleRootView = findViewById(R.id.camera_app_root);

        mOrientationListener = new MyOrientationEventListener(this);
        // The module is created last, after the content view and handler exist, because the
        // service connection, orientation listener and every lifecycle method dereference it.
        mCurrentModule = new PhotoModule();
        mCurrentModule.init(this, mCameraModuleRootView);
    }

    @Override
    public void setOnRequestPermissionResultCallback(int permissionType,
            ActivityCompat.OnRequestPermissionsResultCallback callback) {
        mPermissionListeners.put(permissionType, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        // Results for request codes with no registered callback are dropped and do not reach the
        // superclass.
        ActivityCompat.OnRequestPermissionsResultCallback callback =
                mPermissionListeners.get(requestCode);
        if (callback != null) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        mCurrentModule.onUserInteraction();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");
        // Set first, so any save-failure alert shown from now on also shows a toast.
        mIsPaused = true;
        // Stops orientation updates so the module gets none while paused.
        mOrientationListener.disable();
        // The module gets one hook before and one after the superclass pause; keep this order when
        // adding work.
        mCurrentModule.onPauseBeforeSuper();
        super.onPause();
         App.onPause();
        mCurrentModule.onPauseAfterSuper();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // A non-OK permission result cancels and finishes; an OK result needs nothing here,
        // because the following onResume repeats the check and then resumes the module.
        if (requestCode == REQ_CODE_CAMERA_PERMISSION) {
            if (resultCode != Activity.RESULT_OK) { // User did not grant the
                // camera permission to our app
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        } else if (requestCode != REQ_CODE_DONT_SWITCH_TO_PREVIEW) {
            mCurrentModule.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        // Without camera permission the permission screen is launched and the method returns after
        // the required superclass call, leaving mIsPaused true and the module and orientation
        // listener not resumed.
        if (!PermissionManager.checkSelfPermission(this,
                PermissionManager.RequestPermission.CAMERA)) {
            PermissionActivity.startActivityForResult(
                    CameraActivity.this,
                    PermissionManager.RequestPermission.CAMERA,
                    REQ_CODE_CAMERA_PERMISSION);
            super.onResume();
             App.onResume();
            return;
        }

        mIsPaused = false;

        // A missing setting defaults to 0, which counts as auto-rotate off; any non-zero value
        // turns it on.
        if (Settings.System.getInt(getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
            mAutoRotateScreen = false;
        } else {
            mAutoRotateScreen = true;
        }

        UsageStatistics.onEvent("Camera", "Foregrounded", getClass().getSimpleName());
        mOrientationListener.enable();

        // The module's before- and after-super hooks wrap the superclass resume, mirroring
        // onPause.
        mCurrentModule.onResumeBeforeSuper();

        super.onResume();

        mCurrentModule.onResumeAfterSuper();

        if(isTaskRoot()) {
        }
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart()");
        super.onStart();
        // Binding here and unbinding in onStop means getMediaSaveService can be null while stopped
        // or before the connection completes.
        bindMediaSaveService();
        mCurrentModule.onStart();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop()");
        super.onStop();
        unbindMediaSaveService();
        mCurrentModule.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "destroy()");
        mIsDestroyed = true;
        // The dialog is dismissed if visible and the field is cleared either way.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = null;
        // Only the per-instance receiver is unregistered; the static one on the application
        // context stays registered.
        if (mSecureCamera) {
            unregisterReceiver(mScreenOffReceiver);
        }
        // The module is torn down before the superclass onDestroy.
        mCurrentModule.onDestroy();
        super.onDestroy();

        if (isTaskRoot()) {
            //when exit the camera and return the desktop, killing the camera process for releasing memory.
            AppUtil.processKillLowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        mCurrentModule.onConfigurationChanged(config);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the after-capture fragment first, then to the module, and reach the
        // superclass only if neither consumes them.
        PhotoViewFragment fragment = getAfterCaptureFragment();
        if (fragment != null && fragment.onKeyDown(keyCode, event)) {
            return true;
        }

        if (mCurrentModule.onKeyDown(keyCode, event)) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "back key pressed");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same dispatch order as onKeyDown, so fragment and module see matching down and up
        // events.
        PhotoViewFragment fragment = getAfterCaptureFragment();
        if (fragment != null && fragment.onKeyUp(keyCode, event)) {
            return true;
        }
        if (mCurrentModule.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState");
        // A restored after-capture fragment is removed, so the activity comes back to the preview
        // after being recreated.
        removeAfterCapture();
    }

    @Override
    public void onBackPressed() {
        // While the after-capture fragment is shown it takes every back press and the module is
        // not asked.
        PhotoViewFragment fragment = getAfterCaptureFragment();
        if (fragment != null) {
            fragment.onBackPressed();
            return;
        }

        // Because showCloseAd returns false, the superclass back handling runs whenever the module
        // does not consume the press, whether or not this is the task root.
        if (!mCurrentModule.onBackPressed() && (!isTaskRoot() || !showCloseAd())) {
            super.onBackPressed();
        }
    }

    private boolean showCloseAd() {
        return false;
    }

    private PhotoViewFragment getAfterCaptureFragment() {
        return (PhotoViewFragment) getSupportFragmentManager().findFragmentByTag(
                AFTER_CAPTURE_FRAGMENT);
    }

    @Override
    public void onFragmentFinished(Fragment fragment) {
        // A null fragment is ignored without unblocking the preview.
        if (fragment == null) {
            return;
        }

        // The preview is unblocked for any finished fragment; the slide animation and clearing
        // mPhotoViewFragment apply only to the after-capture one. commitAllowingStateLoss lets
        // removal go ahead even after onSaveInstanceState.
        mCurrentModule.setPreviewBlocked(false);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (AFTER_CAPTURE_FRAGMENT.equals(fragment.getTag())) {
            ft.setCustomAnimations(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            mPhotoViewFragment = null;
        }
        ft.remove(fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean saveToGallery(Uri contentUri, Uri contentUriTemp, int rotation) {
        // Returns true when the bitmap was handed to MediaSaveService, which finishes later
        // through the listener; false when the image could not be decoded (an alert with id 1000
        // is shown) or when the service is not bound (no alert).
        ContentResolver resolver = getContentResolver();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decoded as mutable so drawOverlay can draw onto bitmap.
        opts.inMutable = true;
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = resolver.openInputStream(contentUri);
            bitmap = BitmapFactory.decodeStream(is, null, opts);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            // The stream is closed whether decoding succeeded or threw.
            ImageUtil.closeSilently(is);
        }
        if (bitmap == null) {
            showAlertSaveFailed("Post_Gallery", 1000);
            return false;
        }

        PhotoViewFragment fragment = getAfterCaptureFragment();
        if (fragment != null) {
            // The overlay is drawn into the decoded bitmap itself before saving, which is why the
            // mutable option is set above.
            fragment.drawOverlay(bitmap);
        }

        MediaSaveService mediaService = getMediaSaveService();
        if (mediaService != null) {
            mediaService.saveBitmapToGallery(bitmap, rotation, contentUri, contentUriTemp, new MediaSaveService.OnMediaSavedListener() {
                        @Override
                        public void onMediaSaved(Uri uri) {
                            // A null Uri, or one for which ImageUtil.isFileUri is true, counts as
                            // failure and the alert shows the service's errorCode; otherwise the
                            // fragment gets the saved Uri and a short toast confirms.
                            if (uri == null || ImageUtil.isFileUri(uri)) {
                                showAlertSaveFailed("Post_Gallery", MediaSaveService.errorCode);
                            } else {
                                PhotoViewFragment fragment = getAfterCaptureFragment();
                                if (fragment != null) {
                                    fragment.setSaveUri(uri);
                                }
                                String text = getString(com.android.camera2.R.string.saved);
                                Toast toast = Toast.makeText(CameraActivity.this, text, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    }
            );
            return true;
        }

        return false;
    }

    public void gotoGallery() {
    }

    public void showAlertSaveFailed(String tag, int id) {
        // The id is formatted into the message text, for example 1000 when decoding failed in
        // saveToGallery.
        final String message = getResources().getString(com.android.camera2.R.string.fail_save_gallery_message, id);
        String category = tag + ":" + id;
        String act = Build.BRAND + "," + Build.MODEL;
        // Posted to the UI thread so callers such as the MediaSaveService listener can call this
        // from any thread; mIsPaused is read when the runnable runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsPaused) {
                    Toast.makeText(CameraActivity.this, message, Toast.LENGTH_SHORT).show();
                }
                // Only one failure dialog is kept: a visible one is dismissed before the new one
                // replaces it in mAlertDialog, and both OK and cancel reset the field to null.
                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
                mAlertDialog = new AlertDialog.Builder(CameraActivity.this)
                        .setMessage(message)
                        .setPositiveButton(com.android.camera2.R.string.dialog_ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        mAlertDialog = null;
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mAlertDialog = null;
                            }
                        }).show();
            }
        });
    }

    public void notifyNewMedia(Uri uri) {
    }

    public void removeAfterCapture() {
        PhotoViewFragment fragment = getAfterCaptureFragment();
        if (fragment != null) {
            // Uses commit rather than commitAllowingStateLoss, so callers must invoke it before
            // the activity's state is saved.
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            mPhotoViewFragment = null;
        }
    }

    public void goToAfterCapture(Uri contentUri, Bitmap bitmap, boolean sideCamera,
                                 boolean backCamera, int orientation, int rotation) {

        // Late capture callbacks after destruction or finishing are dropped, and a second capture
        // while the fragment is shown is ignored.
        if (mIsDestroyed || CameraActivity.this.isFinishing()) {
            return;
        }

        AppUtil.debugLog(TAG, "goToAfterCapture");
        if (getAfterCaptureFragment() != null) {
            return;
        }
        // isGif is 1 only for a non-back camera whose orientation times rotation exceeds 1; for
        // example, front camera with orientation 90 and rotation 0 gives 0, and with rotation 90
        // gives 1.
        int isGif = !backCamera && orientation * rotation > 1 ? 1 : 0;
        // The preview stays blocked until onFragmentFinished unblocks it.
        mCurrentModule.setPreviewBlocked(true);
        PhotoViewFragment fragment = PhotoViewFragment.newInstance(CameraActivity.this, contentUri, bitmap, sideCamera, isGif, orientation, rotation);
        // Seeds the fragment with the last device orientation so it is right before the next
        // listener update.
        fragment.setOrientation(mLastRawOrientation);
        mPhotoViewFragment = fragment;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.after_capture_fragment, fragment, AFTER_CAPTURE_FRAGMENT);
        ft.commitAllowingStateLoss();
    }

    public void saveDone(Uri contentUri) {
        if (mIsDestroyed || CameraActivity.this.isFinishing()) {
            return;
        }

        // Prefers the fragment found by tag and falls back to the held reference when the add has
        // not committed yet; the reference is dropped afterwards, so a later call can only reach
        // the tagged fragment.
        PhotoViewFragment fragment = getAfterCaptureFragment();
        if (fragment != null) {
            fragment.setSaveUri(contentUri);
        } else if (mPhotoViewFragment != null) {
            mPhotoViewFragment.setSaveUri(contentUri);
        }
        mPhotoViewFragment = null;
    }

    public boolean isAutoRotateScreen() {
        return mAutoRotateScreen;
    }

    protected void updateStorageSpace() {
        if (PermissionManager.checkSelfPermission(this,
                PermissionManager.RequestPermission.EXTERNAL_STORAGE)) {
            mStorageSpaceBytes = Storage.getAvailableSpace();
        } else {
            // Without storage permission the value is 3000001, one byte above the low-space
            // threshold in updateStorageHint, so no low-space hint is shown.
            mStorageSpaceBytes = 3000001L;
        }
    }

    protected long getStorageSpaceBytes() {
        return mStorageSpaceBytes;
    }

    protected void updateStorageSpaceAndHint() {
        updateStorageSpace();
        updateStorageHint(mStorageSpaceBytes);
    }

    protected void updateStorageHint(long storageSpace) {
        String message = null;
        // The special Storage values are compared first, each with its own message; the size is
        // compared with 3000000 bytes only when none matches.
        if (storageSpace == Storage.UNAVAILABLE) {
            message = getString(R.string.no_storage);
        } else if (storageSpace == Storage.PREPARING) {
            message = getString(R.string.preparing_sd);
        } else if (storageSpace == Storage.UNKNOWN_SIZE) {
            message = getString(R.string.access_sd_fail);
        } else if ((storageSpace <= 3000000L)) {
            // Shown in whole megabytes by integer division, so 2500000 bytes gives (2MB).
            message = getString(R.string.spaceIsLow_content)+ "(" + (storageSpace / 1000000L) + "MB)";
        }
        // A message reuses or creates the single on-screen hint; no message cancels and drops any
        // existing hint.
        if (message != null) {
            if (mStorageHint == null) {
                mStorageHint = OnScreenHint.makeText(this, message);
            } else {
                mStorageHint.setText(message);
            }
            mStorageHint.show();
        } else if (mStorageHint != null) {
            mStorageHint.cancel();
            mStorageHint = null;
        }
    }
    /**
     * Both overloads record the result in the testing fields before setting it on the activity.
     */
    protected void setResultEx(int resultCode) {
        mResultCodeForTesting = resultCode;
        setResult(resultCode);
    }

    protected void setResultEx(int resultCode, Intent data) {
        mResultCodeForTesting = resultCode;
        mResultDataForTesting = data;
        setResult(resultCode, data);
    }

    public boolean isSecureCamera() {
        return mSecureCamera;
    }

    private void showAppLaunchDialog() {
        boolean isDontRemind = AppSettings.readAppLaunchPopupIsDontRemind(this);
        if (isDontRemind) {
            return;
        }
    }

    /**
     * One shared instance; any camera-open failure it receives ends this activity.
     */
    public CameraManager.CameraOpenErrorCallback getCameraOpenErrorCallback() {
        return mCameraOpenErrorCallback;
    }

    // function interface
    public interface OnActionBarVisibilityListener {
        /**
         * Called from setSystemBarsVisibility only when the action bar actually changes between
         * shown and hidden.
         */
        public void onActionBarVisibilityChanged(boolean visible);
    }

    /**
     * Holds an activity reference; its onClick does nothing.
     */
    static class NoOpClickListener implements View.OnClickListener {
        final CameraActivity activity;

        NoOpClickListener(final CameraActivity a) {
            activity = a;
        }

        @Override
        public void onClick(final View view) {
        }
    }

    /**
     * Holds an activity reference; its onCancel does nothing.
     */
    static class NoOpCancelListener implements DialogInterface.OnCancelListener {
        final CameraActivity activity;

        NoOpCancelListener(final CameraActivity a) {
            activity = a;
        }

        @Override
        public void onCancel(final DialogInterface dialog) {
        }
    }

}
