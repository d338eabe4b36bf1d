// Stand-in for the photo editor app, another program the app opens: it only shows what it was asked to open.
package com.android.gallery3d.filtershow;

import android.app.Activity;
import android.os.Bundle;

import com.android.gallery3d.app.GalleryActivity;

public class FilterShowActivity extends Activity {
    private static final String TAG = "FilterShowActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalleryActivity.showRequest(this, "photo editor app");
    }
}
