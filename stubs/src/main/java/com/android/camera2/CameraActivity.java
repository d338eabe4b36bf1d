// Stand-in for the video camera app, another program the app opens: it only shows what it was asked to open.
package com.android.camera2;

import android.app.Activity;
import android.os.Bundle;

import com.android.gallery3d.app.GalleryActivity;

public class CameraActivity extends Activity {
    private static final String TAG = "CameraActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalleryActivity.showRequest(this, "video camera app");
    }
}
