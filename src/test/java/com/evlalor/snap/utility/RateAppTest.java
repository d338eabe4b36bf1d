/*
 * Tests the rate prompt and the more-apps dialogs on a launcher started under Robolectric, reading
 * each result from the latest shown dialog and from the next activity the screen started.
 * HomeAds.app_more is static and shared across launches and tests, so a test that needs a
 * particular app sets it before calling RateApp.showRate.
 */
package com.evlalor.snap.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.jcam.LauncherActivity;
import com.drarerix.selfie.snappy.sticker.camera.R;
import com.evlalor.snap.adscenter.HomeAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateAppTest {

    /**
     * Idling the main looper runs whatever the launcher posted during start-up, so no pending
     * start-up work lands in the middle of a test.
     */
    private static Activity start() {
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Only the package name varies between uses: an unknown package gives the not-installed app,
     * and the test's own package gives an installed one.
     */
    private static App_More moreApp(String pkg) {
        App_More app = new App_More();
        app.setPkg_name(pkg);
        app.setApp_name("Sticker Pack Maker");
        app.setShort_des("More stickers");
        app.setUrl_icon("file:///no/such/icon.png");
        app.setUrl_cover("file:///no/such/cover.png");
        return app;
    }

    // Due on calls 1, 2 and 4; call 3 offers the not-installed app; 5 stars open the
    // store listing and the prompt never shows again (back then just finishes: app installed).
    @Test
    public void rateDueOnCalls124AndFiveStarsEndIt() {
        Activity activity = start();
        HomeAds.app_more = moreApp("com.example.moreapp");
        for (int call = 1; call <= 3; call++) {
            RateApp.showRate(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The expression call == 3 picks the expected class, so calls 1 and 2 must open
            // RateApp and call 3 must open DialogMoreApps.
            assertEquals("call " + call, call == 3 ? DialogMoreApps.class : RateApp.class, dialog.getClass());
            dialog.dismiss();
        }
        // The latest dialog is still the one from call 3, even after its dismissal, so its title
        // shows the app name that moreApp set.
        assertEquals("Sticker Pack Maker",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title_app)).getText().toString());
        RateApp.showRate(activity);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateApp);
        rate.findViewById(R.id.star_5).performClick();
        // The listing uses the tested app's own package, not the package in app_more.
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        HomeAds.app_more = moreApp(activity.getPackageName());
        Activity next = start();
        // Counting the shown dialogs before and after proves the two calls open none. Because this
        // is a freshly started activity, it also proves the five-star choice outlives the activity
        // it was made on.
        int shown = ShadowDialog.getShownDialogs().size();
        RateApp.showRate(next);
        RateApp.showRate(next);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertTrue(next.isFinishing());
    }

    // One to three stars open the mail chooser and close the screen.
    @Test
    public void lowStarsOpenMailChooserAndFinish() {
        Activity activity = start();
        RateApp.showRate(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.star_2).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(activity.isFinishing());
    }

    // The local dialog shows its fixed app and install opens its store listing.
    @Test
    public void localDialogOpensItsListing() {
        Activity activity = start();
        // Its title and listing are fixed, whatever app_more holds.
        DialogMoreAppsLocal dialog = new DialogMoreAppsLocal(activity);
        dialog.show();
        assertEquals("Docx Reader 2019",
                ((TextView) dialog.findViewById(R.id.txt_title_app)).getText().toString());
        dialog.findViewById(R.id.btn_ad_call_to_action).performClick();
        assertEquals("market://details?id=com.epub.reader.ppt.viewer.docx.reader",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Unlike a star choice, the install button leaves the dialog showing.
        assertTrue(dialog.isShowing());
    }
}
