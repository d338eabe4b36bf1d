/*
 * Drives the camera activity under Robolectric to test two photo overlays end to end: the logo
 * picker and the time stamp picker. Each test builds the activity, clicks views found by id, and
 * then checks two things. One is the setting read back through AppSettings. The other is what gets
 * drawn, compared pixel by pixel against bitmaps made by the app's own drawing methods. The
 * helpers menuView and count walk the view tree depth first: menuView finds a menu item by its
 * item id, and count counts the views that carry a given id.
 */
package com.android.jcam.submenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.camera.CameraActivity;
import com.android.jcam.AppSettings;
import com.android.jcam.ui.ImageMenuView;
import com.android.jcam.ui.SubMenuContainer;
import com.android.jcam.ui.TimeSelectionView;
import com.android.jcam.ui.TimeStampRenderer;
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
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.class)
public class LogoTimeStampTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so the activity finds granted permissions, a back and a front
        // camera, a bound media save service and mounted storage with free space.
        AppStart.prepareHost();
    }

    // photo_logo opens the logo menu, a pick stores its index, a restart restores it, and
    // drawLogo puts the logo at getLogoRect unless the logo setting is off.
    @Test
    public void logoPickIsStoredRestoredAndDrawn() {
        ActivityController<CameraActivity> ctl = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity a = ctl.get();
        ImageView shownLogo = a.findViewById(R.id.photo_logo);
        assertNull("no logo shows none", shownLogo.getDrawable());
        shownLogo.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.submenu_logo).getVisibility());
        // The logo items sit somewhere under logo_container, so menuView searches the whole
        // subtree for the item whose id is 3 rather than taking a child by position.
        menuView(a.findViewById(R.id.logo_container), 3).performClick();
        assertEquals(3, AppSettings.readLogoIndex(a));
        assertNotNull("the picked logo shows", shownLogo.getDrawable());
        // Tears the first activity down fully, so the second build must read the index back from
        // storage rather than reuse in-memory state.
        ctl.pause().stop().destroy();

        a = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Idles the main looper so posted work that restores the selection has run before the
        // container is queried.
        ShadowLooper.idleMainLooper();
        assertEquals(3, ((SubMenuContainer) a.findViewById(R.id.logo_container)).getSelectedItem().mId);

        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        // Decodes the art for logo 3, the index picked above, so its size and centre pixel serve
        // as the expected values.
        Bitmap art = BitmapFactory.decodeResource(a.getResources(), R.drawable.macaron_logo_3);
        Rect rect = LogoController.drawLogo(a, photo);
        assertEquals(LogoController.getLogoRect(400, 300, art.getWidth(), art.getHeight()), rect);
        // The photo starts all black, so a centre pixel equal to the art's centre pixel shows the
        // logo was drawn inside the returned rect. The pixel two up and two left of the rect must
        // still be black.
        assertEquals(art.getPixel(art.getWidth() / 2, art.getHeight() / 2),
                photo.getPixel(rect.centerX(), rect.centerY()));
        assertEquals(Color.BLACK, photo.getPixel(rect.left - 2, rect.top - 2));

        // commit writes synchronously, so drawLogo sees the logo turned off at once.
        PreferenceManager.getDefaultSharedPreferences(a).edit()
                .putBoolean("app_pref_settings_logo_key", false).commit();
        Bitmap plain = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.BLACK);
        // With the setting off, drawLogo returns null and leaves the bitmap untouched, checked at
        // the centre where the logo landed before.
        assertNull(LogoController.drawLogo(a, plain));
        assertEquals(Color.BLACK, plain.getPixel(rect.centerX(), rect.centerY()));
    }

    // The button opens the selection (coach overlay the first time only), a pick shows it on
    // the renderer and stores it, the minute tick updates the rows, "None" clears it.
    @Test
    public void timeStampPickShowsStoresTicksAndClears() {
        CameraActivity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ViewGroup root = a.findViewById(R.id.camera_app_root);
        View button = a.findViewById(R.id.btn_time_selection);
        button.performClick();
        TimeSelectionView selection = a.findViewById(R.id.time_selection_view);
        assertTrue(selection.isShown());
        View coach = a.findViewById(R.id.coach_timestamp_container);
        assertTrue(coach.isShown());
        coach.performClick();
        assertFalse(coach.isShown());
        // Back closes the selection so the next click reopens it. The whole tree must then still
        // hold exactly one coach container, so reopening adds no second overlay.
        a.onBackPressed();
        assertFalse(selection.isShown());
        button.performClick();
        assertTrue(selection.isShown());
        assertEquals(1, count(root, R.id.coach_timestamp_container));

        // Child 0 is the "None" row and child 1 the first time stamp. Picking child 1 stores index
        // 1, which maps to entry 0 of loadTimeStampList.
        selection.getChildAt(1).performClick();
        assertEquals(1, AppSettings.readTimeStampSelected(a));
        TimeStampRenderer renderer = a.findViewById(R.id.time_stamp_renderer);
        assertTrue(renderer.isShown());
        TimeStampManager.TimeStamp ts = TimeStampManager.loadTimeStampList(a).get(0);
        // Draws the renderer into one bitmap and the stamp, via the static drawTimeStamp, into
        // another of the same size. They must match, and must differ from an empty transparent
        // bitmap, so a renderer that drew nothing fails.
        Bitmap shown = Bitmap.createBitmap(renderer.getWidth(), renderer.getHeight(), Bitmap.Config.ARGB_8888);
        renderer.draw(new Canvas(shown));
        Bitmap expected = Bitmap.createBitmap(renderer.getWidth(), renderer.getHeight(), Bitmap.Config.ARGB_8888);
        TimeStampRenderer.drawTimeStamp(new Canvas(expected), ts, expected.getWidth(), expected.getHeight());
        assertTrue(shown.sameAs(expected));
        assertFalse(shown.sameAs(Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888)));

        // The tick re-renders the rows with the current time.
        TextView row = (TextView) selection.getChildAt(1);
        // Clearing the row first means the text checked below can only have come from the tick
        // handling.
        row.setText("");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The broadcast is delivered on the main looper, so it is idled before the row text is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(ts.format(System.currentTimeMillis()), row.getText().toString());

        selection.getChildAt(0).performClick();
        assertEquals(0, AppSettings.readTimeStampSelected(a));
        assertFalse(renderer.isShown());
    }

    /**
     * Returns the first ImageMenuView whose item id matches, checking a view before its children;
     * returns null if none lies under v.
     */
    private static ImageMenuView menuView(View v, int id) {
        if (v instanceof ImageMenuView && ((ImageMenuView) v).getItem().mId == id) {
            return (ImageMenuView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageMenuView found = menuView(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Counts v itself and every descendant whose view id equals id.
     */
    private static int count(View v, int id) {
        int n = (v.getId() == id) ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += count(((ViewGroup) v).getChildAt(i), id);
            }
        }
        return n;
    }
}
