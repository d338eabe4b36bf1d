/*
 * Robolectric tests that drive CameraActivity and PermissionActivity through permission requests,
 * taking and saving a picture, save failures, the layering of menus over the shutter, front camera
 * selection and the storage hint. setUp writes a solid green 640 by 480 JPEG and puts its path in
 * the camera.image system property before each test. The helpers tap through the window's decor
 * view, read the hint view from the window manager, list saved files from the MediaStore, and poll
 * while background saves finish.
 */
package com.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jcam.AppSettings;
import com.android.jcam.ImageCaptureActivity;
import com.android.jcam.PermissionActivity;
import com.android.jcam.submenu.LogoController;
import com.drarerix.selfie.snappy.sticker.camera.AppStart;
import com.drarerix.selfie.snappy.sticker.camera.R;
import com.drarerix.selfie.snappy.sticker.camera.StandInCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * StandInCamera is installed as a shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.class)
public class CameraScreenTest {

    /** The picture the stand-in camera takes: landscape, as a sensor gives it. */
    private static final int SHOT_W = 640;
    private static final int SHOT_H = 480;

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        AppStart.prepareHost();
        mApp = RuntimeEnvironment.getApplication();
        // A single solid color lets the save test check the middle of the saved file against
        // rgb(40, 160, 60).
        Bitmap shot = Bitmap.createBitmap(SHOT_W, SHOT_H, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.rgb(40, 160, 60));
        File jpeg = new File(mApp.getFilesDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // undecodablePictureShowsFailureDialog later points this same property at a file of junk
        // bytes.
        System.setProperty("camera.image", jpeg.getPath());
    }

    // Without the permission the camera asks through PermissionActivity; Allow -> it runs.
    @Test
    public void cameraPermissionGrantedThenCameraRuns() throws Exception {
        // With the camera permission denied, the camera asks for it by starting PermissionActivity
        // for a result.
        shadowOf(mApp).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<CameraActivity> controller =
                Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity camera = controller.get();
        ShadowActivity.IntentForResult ask = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(CameraActivity.REQ_CODE_CAMERA_PERMISSION, ask.requestCode);

        PermissionActivity permission =
                Robolectric.buildActivity(PermissionActivity.class, ask.intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The grant comes before the result is delivered, so the permission state matches the
        // GRANTED result that follows.
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        assertTrue(permission.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(permission).getResultCode());

        // The result is delivered between pause and resume, as it would be when the user comes
        // back from the permission screen.
        controller.pause();
        shadowOf(camera).receiveResult(ask.intent, Activity.RESULT_OK, null);
        controller.resume();
        idle();
        assertFalse(camera.isFinishing());
        camera.findViewById(R.id.btn_shutter).performClick();
        idle();
        assertNotNull("the camera takes pictures", camera.findViewById(R.id.photo_view));
        // The camera's theme has no action bar; showing or hiding the bars changes nothing.
        camera.setSystemBarsVisibility(true);
    }

    // Launched with no permission to ask for, the permission screen passes an image capture on.
    @Test
    public void permissionScreenWithoutRequestGoesOnToCapture() {
        // The intent names PermissionActivity directly and carries only the image capture action.
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).setClass(mApp, PermissionActivity.class);
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, capture).setup().get();
        Intent next = shadowOf(permission).getNextStartedActivityForResult().intent;
        assertEquals(ImageCaptureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, next.getAction());
    }

    // The rationale dialog comes first when Android asks for one; refusing closes the camera.
    @Test
    public void cameraPermissionRefusedAfterRationaleClosesCamera() {
        shadowOf(mApp).denyPermissions(Manifest.permission.CAMERA);
        // Setting the rationale flag makes PermissionActivity show its dialog before it makes any
        // request.
        shadowOf(mApp.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(camera).getNextStartedActivityForResult();

        PermissionActivity permission =
                Robolectric.buildActivity(PermissionActivity.class, ask.intent).setup().get();
        // No request has been made yet, only the dialog is showing.
        assertNull(shadowOf(permission).getLastRequestedPermission());
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(permission.getString(R.string.permission_required_message),
                shadowOf(rationale).getMessage().toString());
        // Only after the positive button does the permission request go out.
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals(Activity.RESULT_CANCELED, shadowOf(permission).getResultCode());

        // A canceled result makes the camera finish itself.
        shadowOf(camera).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
    }

    // Shutter -> after-capture shows the picture -> Save writes an upright JPEG with the
    // logo into the camera folder, adds a MediaStore row and says "saved".
    @Test
    public void takePhotoAndSaveIt() throws Exception {
        // Logo index 1 is the one drawn with macaron_logo_1, which the checks below use.
        AppSettings.writeLogoIndex(mApp, 1);
        CameraActivity camera = startCamera(new Intent(mApp, CameraActivity.class));
        camera.findViewById(R.id.btn_shutter).performClick();
        idle();
        Bitmap shown = ((BitmapDrawable)
                ((ImageView) camera.findViewById(R.id.photo_view)).getDrawable()).getBitmap();
        // The back camera is mounted at 90 degrees, so the picture is shown turned upright.
        assertEquals(SHOT_H, shown.getWidth());
        assertEquals(SHOT_W, shown.getHeight());

        final View save = camera.findViewById(R.id.btn_save);
        save.performClick();
        // The save runs off the main thread, and the button turns disabled once the save is done.
        waitFor(() -> !save.isEnabled());
        assertEquals(camera.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertEquals(camera.getString(R.string.photo_saved), ((TextView) save).getText().toString());

        // The first image row in the MediaStore points at the saved file.
        File file = new File(savedPaths(camera).get(0));
        assertEquals(Storage.getDirectory(), file.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(SHOT_H, saved.getWidth());
        assertEquals(SHOT_W, saved.getHeight());
        Drawable logo = camera.getResources().getDrawable(R.drawable.macaron_logo_1);
        // The logo rectangle is worked out for the upright size, 480 wide and 640 high.
        Rect rect = LogoController.getLogoRect(SHOT_H, SHOT_W,
                logo.getIntrinsicWidth(), logo.getIntrinsicHeight());
        // The logo's pixel at (10, 10) serves as its expected color.
        int logoColor = BitmapFactory.decodeResource(camera.getResources(),
                R.drawable.macaron_logo_1).getPixel(10, 10);
        assertNear(logoColor, saved.getPixel(rect.centerX(), rect.centerY()));
        // The middle of the picture, at (240, 320), lies outside the logo and keeps the shot's
        // green.
        assertNear(Color.rgb(40, 160, 60), saved.getPixel(SHOT_H / 2, SHOT_W / 2));

        // Back leaves the picture and the camera takes the next one.
        camera.onBackPressed();
        idle();
        assertNull(camera.findViewById(R.id.photo_view));
        camera.findViewById(R.id.btn_shutter).performClick();
        idle();
        assertNotNull(camera.findViewById(R.id.photo_view));
    }

    // The open menu and the after-capture screen lie above the shutter: a tap where the shutter
    // lies beneath takes no picture, and one on Close there closes the picture.
    @Test
    public void menusAndAfterCaptureLieAboveShutter() {
        CameraActivity camera = startCamera(new Intent(mApp, CameraActivity.class));
        View shutter = camera.findViewById(R.id.btn_shutter);
        // Measured before any menu opens, so the later taps hit where the shutter lies.
        Rect shutterRect = screenRect(shutter);
        camera.findViewById(R.id.btn_filter).performClick();
        idle();
        // The filter menu is open, so this tap reaches the menu and no picture is taken.
        tap(camera, shutterRect);
        assertNull(camera.findViewById(R.id.photo_view));

        // Back closes the menu before the shutter is clicked directly.
        camera.onBackPressed();
        shutter.performClick();
        idle();
        Rect overlap = screenRect(camera.findViewById(R.id.btn_close));
        // intersect replaces overlap with the shared area, so the tap lands on Close and on the
        // shutter position at once.
        assertTrue(overlap.intersect(shutterRect));
        tap(camera, overlap);
        assertNull(camera.findViewById(R.id.photo_view));
    }

    // Save failure: the camera key takes a picture; bytes that don't decode show the
    // save-failed dialog, not the picture.
    @Test
    public void undecodablePictureShowsFailureDialog() throws Exception {
        File junk = new File(mApp.getFilesDir(), "junk.jpg");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // Four bytes that are not a JPEG, so decoding the captured picture fails.
            out.write(new byte[] { 1, 2, 3, 4 });
        }
        System.setProperty("camera.image", junk.getPath());
        CameraActivity camera = startCamera(new Intent(mApp, CameraActivity.class));
        // true means the activity handled the camera key.
        assertTrue(camera.onKeyDown(KeyEvent.KEYCODE_CAMERA,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA)));
        idle();
        assertNull(camera.findViewById(R.id.photo_view));
        assertDialog(camera, PhotoModule.ERROR_CAPTURE);
    }

    // A folder that can't be written and a media store that refuses the row each show their code.
    @Test
    public void saveFailuresShowTheirCodes() throws Exception {
        CameraActivity camera = startCamera(new Intent(mApp, CameraActivity.class));
        camera.findViewById(R.id.btn_shutter).performClick();
        idle();
        View save = camera.findViewById(R.id.btn_save);

        File folder = Storage.getDirectory();
        // Putting a plain file where the folder should be makes writing the picture fail.
        deleteTree(folder);
        assertTrue(folder.createNewFile());
        save.performClick();
        assertDialogSoon(camera, MediaSaveService.ERROR_WRITE_FILE);
        assertTrue("no row is left for it", savedPaths(camera).isEmpty());

        // With the file gone, the folder is missing before the next save.
        assertTrue(folder.delete());
        // Registered under the MediaStore authority, so inserts from the save get null back.
        Robolectric.buildContentProvider(RefusingMediaStore.class).create(MediaStore.AUTHORITY);
        save.performClick();
        assertDialogSoon(camera, MediaSaveService.ERROR_INSERT_MEDIA);
        // list() returns non-null only when the folder exists; the save recreated it and left no
        // file in it after the row was refused.
        assertEquals(0, folder.list().length);
        // The button stays enabled after a failed save.
        assertTrue(save.isEnabled());
    }

    // The selfie button's extra opens the front camera.
    @Test
    public void selfieOpensFrontCamera() {
        // Opening and releasing camera 0 first makes the last opened id 0, so a later 1 can only
        // come from the activity.
        Camera.open(0).release();
        Intent intent = new Intent(mApp, CameraActivity.class)
                .putExtra(CameraActivity.CAMERA_SELFIE, true);
        startCamera(intent);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    // Low space shows the hint with its MB figure, the storage states show their
    // messages, and enough space (one block above 3000000 bytes) removes it.
    @Test
    public void storageHintFollowsStorageState() throws Exception {
        File folder = Storage.getDirectory();
        // 2998272 bytes shows as 2MB: the fraction is dropped.
        ShadowStatFs.registerStats(folder, 1000, 732, 732); // 2998272 bytes
        ActivityController<CameraActivity> controller =
                Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity camera = controller.get();
        String low = camera.getString(R.string.spaceIsLow_content) + "(2MB)";
        // The hint resource must end in ". " for the figure to follow it.
        assertTrue(low.endsWith(". (2MB)"));
        assertEquals(low, hintText(camera));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Pausing and resuming makes the activity check storage again.
        controller.pause().resume();
        assertEquals(camera.getString(R.string.no_storage), hintText(camera));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_CHECKING);
        controller.pause().resume();
        assertEquals(camera.getString(R.string.preparing_sd), hintText(camera));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A plain file in place of the folder gives the access failure message even though storage
        // is mounted.
        deleteTree(folder);
        assertTrue(folder.createNewFile());
        controller.pause().resume();
        assertEquals(camera.getString(R.string.access_sd_fail), hintText(camera));

        assertTrue(folder.delete());
        ShadowStatFs.registerStats(folder, 1000, 733, 733); // 3002368 bytes
        controller.pause().resume();
        assertNull(hintText(camera));
    }

    /** A media store whose inserts fail. */
    public static class RefusingMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            // true means the provider started; only insert matters here.
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A null Uri from insert is how this store refuses the row.
            return null;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // No rows; savedPaths is not called once this store is registered.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Builds and sets up the activity, then runs the main looper so posted work like the camera
     * opening finishes.
     */
    private static CameraActivity startCamera(Intent intent) {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        idle();
        return camera;
    }

    private static void tap(Activity activity, Rect rect) {
        // Sending the events to the decor view lets whichever view lies on top at that point
        // receive the tap.
        View root = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                rect.exactCenterX(), rect.exactCenterY(), 0));
        // The up event comes 50 ms after the down, both at the rectangle's center.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP,
                rect.exactCenterX(), rect.exactCenterY(), 0));
        idle();
    }

    private static Rect screenRect(View view) {
        int[] xy = new int[2];
        // Screen coordinates, so rectangles of views in different parents can be compared and
        // intersected.
        view.getLocationOnScreen(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    /** The text of the on-screen hint over the activity's window, or null when none shows. */
    private static String hintText(Activity activity) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        // The first TextView among the window manager's views is taken as the hint, and none gives
        // null.
        for (View view : wm.getViews()) {
            if (view instanceof TextView) {
                return ((TextView) view).getText().toString();
            }
        }
        return null;
    }

    /** Files of the image rows in the media store. */
    private static List<String> savedPaths(Activity activity) {
        List<String> paths = new ArrayList<>();
        // Reads the DATA column, which holds each image row's file path.
        try (Cursor c = activity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null)) {
            while (c.moveToNext()) {
                paths.add(c.getString(0));
            }
        }
        return paths;
    }

    /**
     * For failures shown on the main thread: the latest dialog must already be showing.
     */
    private static void assertDialog(Activity activity, int code) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The expected message is the failure resource formatted with the error code.
        assertEquals(activity.getString(R.string.fail_save_gallery_message, code),
                shadowOf(dialog).getMessage().toString());
    }

    /**
     * For failures from a background save, the message is polled for instead of checked once.
     */
    private static void assertDialogSoon(Activity activity, int code) throws Exception {
        final String message = activity.getString(R.string.fail_save_gallery_message, code);
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString());
        });
    }

    private static void assertNear(int expected, int actual) {
        // Sums the red, green and blue differences and ignores alpha: expected (40, 160, 60)
        // against actual (42, 158, 63) sums to 7, which passes.
        int diff = Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        // The limit of 40 allows for small color shifts from JPEG compression.
        assertTrue(String.format("expected #%06x, got #%06x", expected & 0xffffff,
                actual & 0xffffff), diff < 40);
    }

    private static void idle() {
        // Runs every task waiting on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves run off the main thread: wait for them, letting the main thread deliver results. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries at most 500 times with a 10 ms sleep, about 5 seconds, running the main looper
        // after each sleep.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Checks once more, so a wait that never reaches done fails the test.
        assertTrue(done.getAsBoolean());
    }

    private static void deleteTree(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
