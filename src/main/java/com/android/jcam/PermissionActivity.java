/*
 * Intermediate activity that either asks for one runtime permission or forwards its intent to the
 * right screen. With a RequestPermission extra, it builds a PermissionManager with a rationale
 * message and checks permissions on every onStart. It finishes with RESULT_OK or RESULT_CANCELED
 * once the manager reports back. Without the extra, it forwards: image-capture intents go to
 * ImageCaptureActivity for a result passed back to the caller, and send or edit intents go to the
 * filter editor. Any other intent goes to the camera in a fresh task, unless the finish flag makes
 * it just return RESULT_OK.
 */
package com.android.jcam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.android.camera.CameraActivity;
import com.android.gallery3d.filtershow.FilterShowActivity;
import com.android.jcam.PermissionManager.RequestPermission;
import com.drarerix.selfie.snappy.sticker.camera.R;

public class PermissionActivity extends Activity implements PermissionManager.PermissionResultListener {

    public static final String KEY_REQUEST_PERMISSION = "request_permission";
    /**
     * When this extra is true, startCameraActivity forwards nothing and finishes with RESULT_OK.
     */
    public static final String KEY_FINISH_ACTIVITY = "finish_activity";

    private static final String TAG = "PermissionActivity";

    /**
     * Request code for ImageCaptureActivity; its result code and data are copied straight to this
     * activity's caller.
     */
    public static final int REQ_CODE_IMAGE_CAPTURE = 1000;
    /**
     * A result code of 1 for this request finishes the activity; any other code leaves it open.
     */
    public static final int REQ_CODE_SHOW_APP_GUIDE = 1001;
    private RequestPermission mRequestPermission;
    private PermissionManager mPermissionManager;
    private boolean mNeedGuideShow = true;

    /**
     * The caller gets no result this way; use startActivityForResult to receive the RESULT_OK or
     * RESULT_CANCELED set in onRequestPermissionResult.
     */
    public static void startActivity(Activity activity, RequestPermission request) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(KEY_REQUEST_PERMISSION, request);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, RequestPermission request, int code) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(KEY_REQUEST_PERMISSION, request);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_permission);

        // Null when the extra is missing: no permission is asked and the intent goes on to the camera.
        mRequestPermission = (RequestPermission) getIntent().getSerializableExtra(KEY_REQUEST_PERMISSION);
        if (mRequestPermission != null) {
            mPermissionManager = new PermissionManager(this, mRequestPermission, this);
            // Only CAMERA and EXTERNAL_STORAGE get a rationale message; any other request value
            // gets none.
            if (mRequestPermission == RequestPermission.CAMERA) {
                mPermissionManager.needRationaleMessage(com.android.camera2.R.string.permission_required_message);
            } else if (mRequestPermission == RequestPermission.EXTERNAL_STORAGE) {
                mPermissionManager.needRationaleMessage(com.android.camera2.R.string.storage_permission_message);
            }
        } else {
            goToCamera();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including a return from the system permission dialog; the manager
        // is null when no request extra was given.
        if (mPermissionManager != null) {
            mPermissionManager.checkRequiredPermissions();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_SHOW_APP_GUIDE) {
            if (resultCode == 1) {
                finish();
            }
        } else if (requestCode == REQ_CODE_IMAGE_CAPTURE) {
            // Relays ImageCaptureActivity's outcome unchanged, then closes so the caller receives
            // it.
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, RequestPermission request, boolean result) {
        // Finishes either way, whatever the request code, so the caller only needs to check the
        // result code.
        if (result) {
            setResult(RESULT_OK);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the platform's grant results to the manager created in onCreate.
        mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private boolean isFinishActivity() {
        return getIntent().getBooleanExtra(KEY_FINISH_ACTIVITY, false);
    }

    private boolean isImageCaptureIntent() {
        String action = getIntent().getAction();
        // Exact, case-sensitive match, unlike isShareAction, which ignores case.
        return MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
    }

    public boolean isShareAction() {
        String action = getIntent().getAction();
        return (Intent.ACTION_SEND.equalsIgnoreCase(action) || Intent.ACTION_EDIT.equalsIgnoreCase(action));
    }

    private void goToCamera() {
        // Image capture starts at once; every other intent starts after a 300 ms delay posted on a
        // new main-thread Handler.
        if (isImageCaptureIntent()) {
            startCameraActivity();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCameraActivity();
                }
            }, 300);
        }
    }

    private void startCameraActivity() {
        // The finish flag is checked first, so it wins over every action check below.
        if (isFinishActivity()) {
            setResult(RESULT_OK);
            finish();
        } else if (isImageCaptureIntent()) {
            // Started for a result and not finished here, so this activity waits for the
            // REQ_CODE_IMAGE_CAPTURE reply in onActivityResult.
            Intent intent = new Intent(getApplicationContext(), ImageCaptureActivity.class);
            intent.setAction(getIntent().getAction());
            intent.putExtras(getIntent());            // Retain any extra data intended for CameraActivity
            startActivityForResult(intent, REQ_CODE_IMAGE_CAPTURE);
        } else if (isShareAction()) {
            Intent intent = new Intent(getIntent());
            intent.setClass(this, FilterShowActivity.class);
            // NEW_TASK together with CLEAR_TASK makes the editor the root of a fresh task; this
            // activity then finishes.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(getIntent());                // Retain any extra data intended for CameraActivity
            intent.setClass(this, CameraActivity.class);            // Set up the new intent to start CameraActivity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }
}
