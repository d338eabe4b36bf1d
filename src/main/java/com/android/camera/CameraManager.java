package com.android.camera;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

/**
 * Opens the camera device and reports why it could not be opened.
 */
public class CameraManager {
    private static final String TAG = "CAM_CameraManager";

    private final Context mContext;

    public interface CameraOpenErrorCallback {
        public void onCameraDisabled(int cameraId);

        public void onDeviceOpenFailure(int cameraId);

        public void onReconnectionFailure(CameraManager mgr);
    }

    public CameraManager(Context context) {
        mContext = context;
    }

    /**
     * @return the opened camera, or null after telling the callback why it failed
     */
    public Camera cameraOpen(int cameraId, CameraOpenErrorCallback callback) {
        DevicePolicyManager dpm = (DevicePolicyManager)
                mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm != null && dpm.getCameraDisabled(null)) {
            callback.onCameraDisabled(cameraId);
            return null;
        }

        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "Fail to open camera " + cameraId, e);
            callback.onDeviceOpenFailure(cameraId);
            return null;
        }
    }
}
