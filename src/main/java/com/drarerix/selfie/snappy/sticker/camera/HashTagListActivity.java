/*
 * Hosts HashTagListFragment and closes when the fragment reports it has finished. Back presses are
 * passed to the fragment so that it can save reordering first.
 */
package com.drarerix.selfie.snappy.sticker.camera;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.drarerix.selfie.snappy.sticker.camera.ui.R;

public class HashTagListActivity extends FragmentActivity implements OnFragmentListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hashtag_list);
    }


    @Override
    public void onBackPressed() {
        // The fragment's onBackPressed saves pending changes and calls onFragmentFinished, which
        // finishes this activity.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.hashtag_list_fragment);
        if (fragment instanceof HashTagListFragment) {
            ((HashTagListFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFragmentFinished(Fragment fragment) {
        finish();
    }

    /**
     * Does nothing and reports false, since this screen has no image to save.
     */
    @Override
    public boolean saveToGallery(Uri contentUri, Uri contentUriTemp, int rotation) {
        return false;
    }
}
