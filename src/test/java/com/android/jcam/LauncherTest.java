/*
 * Robolectric tests that drive the launcher and settings activities through their views and check
 * the intents they start, the views they show and the preferences they write. Small helpers build
 * a launcher from an intent with a given action, click a view and read back the next started
 * intent, and set the start-with-camera flag in the default shared preferences. The tests share
 * process-wide state: preferences, the low-memory warning flag and the shadow process kill record.
 * The low-memory test therefore resets the warning and the kill record itself, and the order of
 * its steps matters.
 */
package com.android.jcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.android.camera.CameraActivity;
import com.android.gallery3d.app.GalleryActivity;
import com.drarerix.selfie.snappy.sticker.camera.HashTagListActivity;
import com.drarerix.selfie.snappy.sticker.camera.R;
import com.drarerix.selfie.snappy.sticker.camera.utils.AppContants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Builds the launcher from an intent that carries only the given action and runs setup, which
     * creates, starts and resumes it. The controller is returned so a test can destroy the
     * activity later.
     */
    private static ActivityController<LauncherActivity> start(String action) {
        return Robolectric.buildActivity(LauncherActivity.class, new Intent(action)).setup();
    }

    /**
     * Returns whatever activity start the shadow recorded next, or null if the click started none.
     * Each call consumes one recorded intent, so a click that starts nothing would hand a later
     * click's intent to the wrong check.
     */
    private static Intent click(LauncherActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(LauncherActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Uses commit, which writes synchronously, so the value is stored before the next launcher
     * reads it.
     */
    private static void setStartWithCamera(boolean on) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("app_pref_settings_start_with_camera_key", on).commit();
    }

    @Test
    public void homeScreenOpensItsScreens() {
        LauncherActivity a = start(Intent.ACTION_MAIN).get();
        assertEquals(a.getString(R.string.launcher_title), text(a, R.id.launcher_title));
        assertEquals(a.getString(R.string.label_camera), text(a, R.id.label_macaron_cam));
        assertEquals(a.getString(R.string.label_selfie), text(a, R.id.label_macaron_selfie));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_macaron_selfie).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_macaron_video).getVisibility());
        // Right after setup the loading screen is still visible. It is checked again once the
        // clock moves on below.
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading_screen).getVisibility());

        Intent cam = click(a, R.id.btn_macaron_cam);
        assertEquals(CameraActivity.class.getName(), cam.getComponent().getClassName());
        assertFalse(cam.getBooleanExtra("camera_selfie", false));
        Intent selfie = click(a, R.id.btn_macaron_selfie);
        assertEquals(CameraActivity.class.getName(), selfie.getComponent().getClassName());
        assertTrue(selfie.getBooleanExtra("camera_selfie", false));
        Intent album = click(a, R.id.btn_macaron_album);
        assertEquals(GalleryActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("*.*", album.getType());
        Intent edit = click(a, R.id.btn_macaron_edit);
        assertEquals(GalleryActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, edit.getData());
        assertEquals("vnd.android.cursor.dir", edit.getType());
        assertTrue(edit.getBooleanExtra("edit", false));
        Intent settings = click(a, R.id.btn_setting);
        assertEquals(AppSettings.class.getName(), settings.getComponent().getClassName());

        // After 1500 ms on the main looper's clock the loading screen is still up, and after a
        // further 500 ms (2000 ms in all) it is gone. The hide therefore runs after more than 1500
        // ms and no later than 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading_screen).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, a.findViewById(R.id.loading_screen).getVisibility());
    }

    @Test
    public void startWithCameraTakesOnlyMainStartsToTheCamera() {
        setStartWithCamera(true);
        LauncherActivity main = start(Intent.ACTION_MAIN).get();
        // With the flag on, a main-action start launches the camera at once in a new task and
        // finishes the launcher.
        Intent cam = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cam.getComponent().getClassName());
        assertTrue((cam.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(main.isFinishing());

        // Any other action ignores the flag: nothing is started and the home screen stays usable.
        LauncherActivity other = start(Intent.ACTION_VIEW).get();
        assertFalse(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
        assertEquals(View.VISIBLE, other.findViewById(R.id.btn_macaron_cam).getVisibility());
    }

    @Test
    public void lowMemoryKillsTheProcessOnExitOnce() {
        int pid = android.os.Process.myPid();
        // Clears any warning an earlier test may have left set. The pid is this test process's
        // own.
        AppContants.setWarningLowMemory(null, false);

        // No warning: leaving the home screen keeps the process.
        start(Intent.ACTION_MAIN).destroy();
        assertFalse(ShadowProcess.wasKilled(pid));

        // A launcher that hands off to the camera leaves the process alone, warning or not.
        setStartWithCamera(true);
        ActivityController<LauncherActivity> handOff = start(Intent.ACTION_MAIN);
        // onLowMemory sets the warning, but a launcher that handed off to the camera still does
        // not kill on destroy. The warning therefore stays pending for the next launcher.
        handOff.get().onLowMemory();
        handOff.destroy();
        assertFalse(ShadowProcess.wasKilled(pid));
        setStartWithCamera(false);

        // With the flag off again, a plain launcher finds the pending warning and kills the
        // process when destroyed.
        start(Intent.ACTION_MAIN).destroy();
        assertTrue(ShadowProcess.wasKilled(pid));

        // The warning was cleared by that kill.
        ShadowProcess.clearKilledProcesses();
        start(Intent.ACTION_MAIN).destroy();
        assertFalse(ShadowProcess.wasKilled(pid));
    }

    @Test
    public void settingsRowsAreStyledAndChangeWhatTheAppReads() {
        AppSettings a = Robolectric.buildActivity(AppSettings.class).setup().get();
        ListView list = a.getListView();
        // Idling lets the list adapter create its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
        int minHeight = a.getResources().getDimensionPixelSize(R.dimen.setting_min_height);
        float titleSize = a.getResources().getDimension(R.dimen.setting_title_font_size);
        String[] titles = {"Start with camera", "Logo", "Hashtags"};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(android.R.id.title);
            assertEquals(titles[i], title.getText().toString());
            assertEquals(minHeight, row.getMinimumHeight());
            assertEquals(titleSize, title.getTextSize(), 0.01f);
        }

        // Start-with-camera defaults to false and logo to true. Clicking each of the first two
        // rows flips its value.
        assertFalse(AppSettings.readStartWithCamera(a));
        assertTrue(AppSettings.getBoolean(a, "app_pref_settings_logo_key"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(AppSettings.readStartWithCamera(a));
        assertFalse(AppSettings.getBoolean(a, "app_pref_settings_logo_key"));

        // The third row stores no value; clicking it opens the hashtag list activity instead.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(HashTagListActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
