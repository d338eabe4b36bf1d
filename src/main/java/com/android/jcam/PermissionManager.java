/*
 * Checks for one runtime permission, requests it if needed, and reports the outcome through
 * PermissionResultListener. checkRequiredPermissions answers at once when the permission is
 * already granted; otherwise it shows an optional rationale dialog before asking the system. The
 * activity must forward the system's answer to onRequestPermissionsResult, which passes the result
 * on to the listener.
 */
package com.android.jcam;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

/**
 * Asks the user for one runtime permission and reports the answer to its listener.
 */
public class PermissionManager {
    private static final String TAG = "PermissionManager";

    /**
     * Shared by every instance, so the code alone does not tell which manager a result belongs to.
     */
    private static final int REQUEST_CODE = 100;

    /**
     * Each value carries the Android permission string that is checked and requested.
     */
    public enum RequestPermission {
        CAMERA(Manifest.permission.CAMERA),
        EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        private final String mPermission;

        RequestPermission(String permission) {
            mPermission = permission;
        }
    }

    /**
     * Implemented by activities that hand permission results on to callbacks per request code.
     */
    public interface SetPermissionListener {
        public void setOnRequestPermissionResultCallback(int permissionType,
                ActivityCompat.OnRequestPermissionsResultCallback callback);
    }

    public interface PermissionResultListener {
        public void onRequestPermissionResult(int requestCode, RequestPermission request,
                boolean result);
    }

    private final Activity mActivity;
    private final RequestPermission mRequest;
    private final PermissionResultListener mListener;
    /**
     * 0 means no rationale, so checkRequiredPermissions requests directly.
     */
    private int mRationaleMessageId;

    public PermissionManager(Activity activity, RequestPermission request,
            PermissionResultListener listener) {
        mActivity = activity;
        mRequest = request;
        mListener = listener;
    }

    public static boolean checkSelfPermission(Context context, RequestPermission request) {
        return ContextCompat.checkSelfPermission(context, request.mPermission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The message shown before asking again, when Android says the user should be told why.
     */
    public void needRationaleMessage(int msgId) {
        mRationaleMessageId = msgId;
    }

    public void checkRequiredPermissions() {
        if (checkSelfPermission(mActivity, mRequest)) {
            // Already granted: the listener hears true at once, with no dialog and no system
            // request.
            mListener.onRequestPermissionResult(REQUEST_CODE, mRequest, true);
            return;
        }

        // The rationale appears only when a message was set and the system reports that the user
        // has denied before. OK then makes the request, and the dialog cannot be cancelled.
        if (mRationaleMessageId != 0 && ActivityCompat.shouldShowRequestPermissionRationale(
                mActivity, mRequest.mPermission)) {
            new AlertDialog.Builder(mActivity)
                    .setCancelable(false)
                    .setMessage(mRationaleMessageId)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermission();
                        }
                    })
                    .show();
        } else {
            requestPermission();
        }
    }

    private void requestPermission() {
        Log.d(TAG, "request " + mRequest.mPermission);
        // Asks for this one permission; the answer arrives later through the activity's result
        // callback.
        ActivityCompat.requestPermissions(mActivity, new String[] { mRequest.mPermission },
                REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Only the first result counts, and an empty array, as when the request is interrupted,
        // reports false. The request code is passed through unchanged.
        boolean granted = grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        mListener.onRequestPermissionResult(requestCode, mRequest, granted);
    }
}
