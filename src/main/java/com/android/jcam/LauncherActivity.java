/*
 * Home menu that sends the user to the photo camera, video camera, selfie camera, gallery editor,
 * album or settings screens. When started with ACTION_MAIN, onCreate can skip the menu entirely:
 * it either runs the app guide or starts the camera in a new task, then finishes. Otherwise it
 * shows the buttons and applies the fonts. It shows either the video button or the selfie button,
 * and covers the menu with a loading screen that a delayed runnable hides after two seconds.
 * onDestroy cancels that runnable and, unless onCreate finished early for a handoff, calls
 * AppUtil.processKillLowMemory.
 */
package com.android.jcam;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.camera.CameraActivity;
import com.android.gallery3d.app.GalleryActivity;
import com.evlalor.snap.adscenter.HomeAds;
import com.stickerb.a.App;
import com.drarerix.selfie.snappy.sticker.camera.R;
import com.drarerix.selfie.snappy.sticker.camera.utils.ApiHelper;
import com.drarerix.selfie.snappy.sticker.camera.utils.AppContants;
import com.drarerix.selfie.snappy.sticker.camera.utils.AppUtil;

public class LauncherActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Intent extra key that defaults to true when absent, so the loading screen and the guide
     * check apply unless the caller passes false.
     */
    public static final String SHOW_LOADING_SCREEN = "show_loading_screen";
    private static final String TAG = "LauncherActivity";
    private AlertDialog mAlertDialog;

    /**
     * Set to null in onDestroy, which is why onCreate and onDestroy check it before use.
     */
    private Handler mHandler = new Handler();
    /**
     * True only for an ACTION_MAIN start; both early-exit shortcuts in onCreate require it.
     */
    private boolean mIsActionMain = false;
    /**
     * Set by either early-exit branch of onCreate so that onDestroy does not call
     * AppUtil.processKillLowMemory after those handoffs.
     */
    private boolean mSkipProcessKill = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeAds.init(this);
        boolean showLoadingScreen = getIntent().getBooleanExtra(SHOW_LOADING_SCREEN, true);

        final String action = getIntent().getAction();
        if (action != null && action.equals(Intent.ACTION_MAIN)) {
            mIsActionMain = true;
        }
        // Short-circuit order matters: checkAndRunAppGuide is called only for an ACTION_MAIN start
        // that shows the loading screen, and a true result finishes before any layout is set.
        if (mIsActionMain && showLoadingScreen && AppSettings.checkAndRunAppGuide(this)) {
            mSkipProcessKill = true;
            finish();
            return;
        } else if (mIsActionMain && AppSettings.readStartWithCamera(this)) {
            mSkipProcessKill = true;
            launchMacaronCam(true);
            finish();
            return;
        }

        setContentView(R.layout.activity_launcher);

        getSupportFragmentManager().findFragmentById(R.id.launcher_banner_fragment);

        findViewById(R.id.btn_macaron_cam).setOnClickListener(this);
        findViewById(R.id.btn_macaron_video).setOnClickListener(this);
        findViewById(R.id.btn_macaron_album).setOnClickListener(this);
        findViewById(R.id.btn_macaron_selfie).setOnClickListener(this);
        findViewById(R.id.btn_macaron_edit).setOnClickListener(this);
        findViewById(R.id.btn_macaron_ad).setOnClickListener(this);

        findViewById(R.id.btn_setting).setOnClickListener(this);

        Typeface hypeFont = Typeface.createFromAsset(getAssets(), "hype.ttf");
        Typeface nanumFont = Typeface.createFromAsset(getAssets(), "NanumSquareOTFExtraBold.otf");

        ((TextView) this.findViewById(R.id.launcher_title)).setTypeface(hypeFont);
        ((TextView) this.findViewById(R.id.label_macaron_cam)).setTypeface(nanumFont);
        ((TextView) this.findViewById(R.id.label_macaron_video)).setTypeface(nanumFont);
        ((TextView) this.findViewById(R.id.label_macaron_album)).setTypeface(nanumFont);
        ((TextView) this.findViewById(R.id.label_macaron_selfie)).setTypeface(nanumFont);
        ((TextView) this.findViewById(R.id.label_macaron_edit)).setTypeface(nanumFont);

        // Exactly one of the video and selfie buttons stays visible, depending on
        // ApiHelper.SUPPORT_VIDEO_RECORDING.
        if (ApiHelper.SUPPORT_VIDEO_RECORDING) {
            findViewById(R.id.btn_macaron_selfie).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_macaron_video).setVisibility(View.GONE);
        }

        if (showLoadingScreen) {
            if (mHandler != null) {
                showLoadingScreen(true);
                // After 2000 ms, mHideLoadingScreen hides the overlay; onDestroy removes it if the
                // activity goes away first.
                mHandler.postDelayed(mHideLoadingScreen, 2000);
            }
        } else {
            showLoadingScreen(false);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with App.onPause in onPause so App sees every foreground period of this screen.
        App.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "destroy");
        if (mHandler != null) {
            // The callback is removed before the handler is cleared, so the delayed hide cannot
            // touch views after destroy.
            mHandler.removeCallbacks(mHideLoadingScreen);
            mHandler = null;
        }
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }

        super.onDestroy();
        if (!mSkipProcessKill) {
            AppUtil.processKillLowMemory();
        }
    }

    @Override
    public void onLowMemory() {
        // Records the low-memory warning through AppContants before the framework's own handling
        // runs.
        AppContants.setWarningLowMemory(this, true);
        super.onLowMemory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting:
                launchSettings();
                break;

            case R.id.btn_macaron_cam:
                launchMacaronCam(false);
                break;
            case R.id.btn_macaron_album:
                launchMacaronAlbum();
                break;
            case R.id.btn_macaron_video:
                launchMacaronVideo();
                break;
            case R.id.btn_macaron_selfie:
                launchMacaronSelfie();
                break;
            case R.id.btn_macaron_edit:
                launchMacaronEdit();
                break;
        }
    }

    /**
     * Called with true from onCreate's start-with-camera shortcut and with false from the camera
     * button; only the true path also sets FLAG_ACTIVITY_NEW_TASK.
     */
    private void launchMacaronCam(boolean moveTaskToBack) {
        Intent intent = new Intent(this, CameraActivity.class);
        if (moveTaskToBack) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
    }

    private void launchMacaronVideo() {
        // Uses the camera2 package's CameraActivity, not the one imported for the photo and selfie
        // buttons.
        Intent intent = new Intent(this, com.android.camera2.CameraActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void launchMacaronSelfie() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Same CameraActivity as the camera button, told apart only by the CAMERA_SELFIE extra.
        intent.putExtra(CameraActivity.CAMERA_SELFIE, true);
        startActivity(intent);
    }

    private void launchMacaronEdit() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(this, GalleryActivity.class);
        // Edit opens the gallery on the external images collection with an "edit" extra, while
        // Album below passes only a wildcard type and no data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("edit", true);
        startActivity(intent);
    }

    private void launchMacaronAlbum() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(this, GalleryActivity.class);
        intent.setType("*.*");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void launchSettings() {
        Intent intent = new Intent(this, AppSettings.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private boolean isKorea() {
        return AppUtil.isKorean(this);
    }

    /**
     * Shared by the immediate show or hide in onCreate and by the delayed hide runnable.
     */
    private void showLoadingScreen(boolean show) {
        findViewById(R.id.loading_screen).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private Runnable mHideLoadingScreen = new Runnable() {
        @Override
        public void run() {
            showLoadingScreen(false);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.onPause();
    }
}
