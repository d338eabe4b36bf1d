package com.android.jcam;

import com.android.camera.CameraActivity;

/**
 * The camera as started by other apps' image-capture requests.
 */
public class ImageCaptureActivity extends CameraActivity {
}
