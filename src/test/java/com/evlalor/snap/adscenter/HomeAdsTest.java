package com.evlalor.snap.adscenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jcam.LauncherActivity;
import com.drarerix.selfie.snappy.sticker.camera.R;
import com.evlalor.snap.utility.App_More;
import com.evlalor.snap.utility.DialogMoreApps;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeAdsTest {
    private LauncherActivity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The launcher's start runs HomeAds.init; its loading dialog shows and the stand-in's
    // "no fill" answer clears it without waiting for the 3 s timer.
    @Test
    public void launcherStartLoadingDialogClearedByNoFill() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertFalse(dialog.isShowing());
    }

    // The banner container holds one AdView, however often the banner is shown.
    @Test
    public void bannerPutsOneAdViewIntoContainer() {
        BannerAdmob.showBannerAdmob(mActivity);
        BannerAdmob.showBannerAdmob(mActivity);
        LinearLayout container = mActivity.findViewById(R.id.banner_container_gg);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    // The config fills app_more and the launcher's more-app entry, which offers the
    // more-apps dialog for the app that is not installed.
    @Test
    public void appMoreFilledFromConfig() {
        HomeAds.app_more = new App_More();
        HomeAds.getAppMore(mActivity);
        assertEquals("com.example.moreapp", HomeAds.app_more.getPkg_name());
        TextView name = mActivity.findViewById(R.id.txt_app_name_more);
        assertEquals("Sticker Pack Maker", name.getText().toString());
        mActivity.findViewById(R.id.container_moreapp).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogMoreApps);
    }
}
