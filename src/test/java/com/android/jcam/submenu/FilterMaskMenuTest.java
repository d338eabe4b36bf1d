/*
 * Robolectric tests of the camera activity's filter and mask submenus, run with a camera shadow
 * class and a small JPEG named by the camera.image system property. Each test first seeds
 * preferences (new filters, hashtags, favourites), then calls start, and then drives views with
 * clicks, long-presses and synthetic touches. The main looper is idled after each action so posted
 * work runs. Results are checked in three places: stored preferences, the submenu container views,
 * and the GL renderer, which is read by reflection from the current module's preview controller.
 * tearDown clears the property so later tests do not inherit it.
 */
package com.android.jcam.submenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.camera.CameraActivity;
import com.android.camera.ComboPreferences;
import com.android.jcam.ui.ImageMenuView;
import com.android.jcam.ui.SubMenuContainer;
import com.drarerix.selfie.snappy.sticker.camera.AppStart;
import com.drarerix.selfie.snappy.sticker.camera.CameraPreferences;
import com.drarerix.selfie.snappy.sticker.camera.FavoriteManager;
import com.drarerix.selfie.snappy.sticker.camera.HashTagListActivity;
import com.drarerix.selfie.snappy.sticker.camera.R;
import com.drarerix.selfie.snappy.sticker.camera.StandInCamera;
import com.drarerix.selfie.snappy.sticker.camera.submenu.HashTagManager;
import com.facevideo.jimage.gl.GLFilterRenderer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.class)
public class FilterMaskMenuTest {
    /**
     * The application context, through which every preference read and write in these tests goes.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Set by start and null until then. Every helper that finds views or the renderer needs start
     * to have run first.
     */
    private CameraActivity mActivity;

    @After
    public void tearDown() {
        System.clearProperty("camera.image");
    }

    @Test
    public void filterMenu() throws Exception {
        // Filters 4 and 5 are marked new before start, so the menu button's new indicator shows.
        CameraPreferences.writeNewFilters(mContext, new ArrayList<>(Arrays.asList(4, 5)));
        start();
        View newIndicator = find(R.id.indi_new_filter_in_menu);
        assertEquals(View.VISIBLE, newIndicator.getVisibility());

        click(R.id.btn_filter);
        assertEquals(View.VISIBLE, find(R.id.submenu_filter).getVisibility());
        SubMenuContainer container = (SubMenuContainer) find(R.id.filter_container);
        assertNotNull(((ImageView) item(container, 1).findViewById(R.id.image_menu_icon)).getDrawable());
        assertEquals(mContext.getString(R.string.filter_original),
                ((TextView) item(container, 0).findViewById(R.id.image_menu_name)).getText().toString());
        // Item 0 is the original, no-filter entry and is selected by default.
        assertTrue(item(container, 0).isSelected());

        // First tap picks the filter with its stored strength; the re-tap takes a picture.
        tap(item(container, 2));
        // Fetched once; later assertions read its live fields, so they see each change without
        // fetching again.
        GLFilterRenderer renderer = renderer();
        assertEquals(2, CameraPreferences.readFilter(mContext));
        assertEquals(2, renderer.mFilterId);
        assertEquals(CameraPreferences.DEFAULT_FILTER_VALUE, renderer.mFilterValue, 0.001f);
        // The first tap only selects, so no after-capture view has been added.
        assertNull(afterCapture());

        SeekBar strength = (SeekBar) find(R.id.seekbar_filter);
        assertEquals(View.VISIBLE, strength.getVisibility());
        // Dragging to the end sets strength 1.0. It is stored per filter id, here 2, and passed to
        // the renderer.
        dragToEnd(strength);
        assertEquals(1f, CameraPreferences.readFilterValue(mContext, 2), 0.001f);
        assertEquals(1f, renderer.mFilterValue, 0.001f);
        // Skin smoothing is stored once as a beauty value through ComboPreferences, not per
        // filter.
        dragToEnd((SeekBar) find(R.id.seekbar_skinsmoothing));
        assertEquals(1f, CameraPreferences.readBeautyValue(new ComboPreferences(mContext)), 0.001f);
        assertEquals(1f, renderer.mSkinAmount, 0.001f);

        // Long-press adds a favourite at the start of the row, in stored order; again removes it.
        item(container, 3).performLongClick();
        item(container, 2).performLongClick(); // filter 1: favourite 3 now comes first
        // The stored list keeps insertion order, 3 then 1, and the container reports the same
        // list. Before any favourite existed, item 3 was filter 3.
        assertEquals(Arrays.asList(3, 1), FavoriteManager.getFavoriteList(mContext));
        assertEquals(Arrays.asList(3, 1), container.getFavorites());
        assertEquals(3, item(container, 0).getItem().mId);
        // Index 0 is now the favourite copy of filter 3. Long-pressing that copy removes 3 from
        // both lists.
        item(container, 0).performLongClick();
        assertEquals(Arrays.asList(1), FavoriteManager.getFavoriteList(mContext));
        assertEquals(Arrays.asList(1), container.getFavorites());

        // "New" marks clear on tap; the button's mark goes when none is left.
        ImageMenuView newItem = itemById(container, 4);
        assertTrue(newItem.isNewItem());
        tap(newItem);
        assertFalse(newItem.isNewItem());
        // Tapping removes 4 from the stored new list. With 5 still listed, the indicator stays
        // visible.
        assertEquals(Arrays.asList(5), CameraPreferences.readNewFilters(mContext));
        assertEquals(View.VISIBLE, newIndicator.getVisibility());
        tap(itemById(container, 5));
        assertTrue(CameraPreferences.readNewFilters(mContext).isEmpty());
        assertEquals(View.GONE, newIndicator.getVisibility());

        // A fling on the preview switches to the previous / next filter.
        fling(1);
        // The current filter is 5 from the last tap. A rightward fling steps back to 4, and a
        // leftward one steps forward to 5 again.
        assertEquals(4, renderer.mFilterId);
        fling(-1);
        assertEquals(5, renderer.mFilterId);

        // Back hides the submenu as INVISIBLE, not GONE.
        mActivity.onBackPressed();
        assertEquals(View.INVISIBLE, find(R.id.submenu_filter).getVisibility());
        click(R.id.btn_filter);
        // After the menu is reopened, tapping the already selected filter 5 counts as a re-tap and
        // takes a picture.
        tap(itemById(container, 5));
        assertNotNull(afterCapture());
    }

    @Test
    public void maskMenu() throws Exception {
        // Two hashtags with ids 10000 and 10001 are stored before start so the hashtag tab lists
        // them.
        ArrayList<HashTagManager.HashTag> tags = new ArrayList<>();
        tags.add(new HashTagManager.HashTag(10000, "hello", HashTagManager.HashtagStyle.getDefault(),
                HashTagManager.HashTagPosition.getDefault()));
        tags.add(new HashTagManager.HashTag(10001, "world", HashTagManager.HashtagStyle.getDefault(),
                HashTagManager.HashTagPosition.getDefault()));
        CameraPreferences.writeHashTagList(mContext, tags);
        start();
        GLFilterRenderer renderer = renderer();
        ImageView maskButton = (ImageView) find(R.id.btn_mask);
        click(R.id.btn_mask);
        assertEquals(View.VISIBLE, find(R.id.submenu_mask).getVisibility());
        assertTrue(find(R.id.btn_mask_none).isSelected());

        SubMenuContainer masks = (SubMenuContainer) find(R.id.mask_container);
        tap(item(masks, 1));
        // The mask at index 1 maps to mask id 2. Selecting it switches the mask button to the on
        // icon; choosing none restores id 0 and the default icon.
        assertEquals(2, CameraPreferences.readMaskId(mContext));
        assertEquals(2, renderer.mMaskId);
        assertEquals(R.drawable.ic_mask_on, shadowOf(maskButton.getDrawable()).getCreatedFromResId());
        click(R.id.btn_mask_none);
        assertEquals(0, CameraPreferences.readMaskId(mContext));
        assertEquals(0, renderer.mMaskId);
        assertFalse(item(masks, 1).isSelected());
        assertEquals(R.drawable.ic_mask_default, shadowOf(maskButton.getDrawable()).getCreatedFromResId());

        // The hashtag tab lists the stored hashtags; the message box shows at most twice.
        TextView messageBox = (TextView) find(R.id.message_box);
        click(R.id.tab_hashtag);
        SubMenuContainer hashtags = (SubMenuContainer) find(R.id.hashtag_container);
        assertEquals(View.VISIBLE, hashtags.getVisibility());
        // Names are shown with a leading #, and item 1 is the second stored tag.
        assertEquals("#world", ((TextView) item(hashtags, 1).findViewById(R.id.image_menu_name))
                .getText().toString());
        assertEquals(View.VISIBLE, messageBox.getVisibility());
        assertEquals(mContext.getString(R.string.message_box_add_hashtag), messageBox.getText().toString());

        click(R.id.btn_add_hashtag);
        assertEquals(View.GONE, messageBox.getVisibility());
        assertEquals(HashTagListActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.tab_hashtag);
        // The box shows again on the second visit to the tab. After a second add it stays hidden
        // on the third visit.
        assertEquals(View.VISIBLE, messageBox.getVisibility());
        click(R.id.btn_add_hashtag);
        click(R.id.tab_hashtag);
        assertEquals(View.GONE, messageBox.getVisibility());

        tap(item(hashtags, 0));
        // Hashtag masks use the tag's id as the mask id. As with filters, the first tap selects
        // and the re-tap captures.
        assertEquals(10000, CameraPreferences.readMaskId(mContext));
        assertEquals(10000, renderer.mMaskId);
        assertNull(afterCapture());
        tap(item(hashtags, 0));
        assertNotNull(afterCapture());
    }

    @Test
    public void storedFavoritesAndNewMarksOnStart() throws Exception {
        // Stored favourites come first in stored order, the selection goes back to the favourite
        // copy, and a "new" list that matches no filter is emptied.
        FavoriteManager.addFavorite(mContext, 4);
        FavoriteManager.addFavorite(mContext, 2);
        CameraPreferences.writeFilter(mContext, 2);
        CameraPreferences.writeFavoriteSelected(mContext, true);
        CameraPreferences.writeNewFilters(mContext, new ArrayList<>(Arrays.asList(99)));
        start();
        SubMenuContainer container = (SubMenuContainer) find(R.id.filter_container);
        assertEquals(4, item(container, 0).getItem().mId);
        assertEquals(2, item(container, 1).getItem().mId);
        assertTrue(item(container, 1).isSelected());
        assertFalse(itemById(container, 2).isSelected());
        assertEquals(2, renderer().mFilterId);
        assertTrue(CameraPreferences.readNewFilters(mContext).isEmpty());
        assertEquals(View.GONE, find(R.id.indi_new_filter_in_menu).getVisibility());
    }

    /**
     * Prepares the host, writes a 64 by 48 JPEG at quality 90 into the cache directory and points
     * camera.image at its path. All of this happens before the activity is built and set up, and
     * the final idle runs work posted during setup.
     */
    private void start() throws Exception {
        AppStart.prepareHost();
        File jpeg = new File(mContext.getCacheDir(), "stand-in.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty("camera.image", jpeg.getPath());
        mActivity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        idle();
    }

    private GLFilterRenderer renderer() {
        // Reads private fields by name: the activity's current module, then that module's preview
        // controller. Renaming either field breaks this lookup only at run time.
        Object module = ReflectionHelpers.getField(mActivity, "mCurrentModule");
        PreviewController preview = ReflectionHelpers.getField(module, "mPreviewController");
        return preview.getRenderer();
    }

    private View find(int id) {
        return mActivity.findViewById(id);
    }

    /**
     * Idles first so a capture posted by the last tap runs. Then returns the after-capture
     * container if it has any child, else null.
     */
    private View afterCapture() {
        idle();
        return ((ViewGroup) find(R.id.after_capture_fragment)).getChildCount() > 0
                ? find(R.id.after_capture_fragment) : null;
    }

    private void click(int id) {
        find(id).performClick();
        idle();
    }

    private void tap(View view) {
        view.performClick();
        idle();
    }

    private static ImageMenuView item(SubMenuContainer container, int index) {
        // The container's first child is the row of items. The index counts from the row start,
        // favourite copies included.
        return (ImageMenuView) ((ViewGroup) container.getChildAt(0)).getChildAt(index);
    }

    /** The item's view in the all-items area, after the favourites. */
    private static ImageMenuView itemById(SubMenuContainer container, int id) {
        ViewGroup row = (ViewGroup) container.getChildAt(0);
        // Starts at the favourite count so a favourite copy with the same id is skipped. Returns
        // null when no item has that id.
        for (int i = container.getFavoriteCount(); i < row.getChildCount(); i++) {
            if (((ImageMenuView) row.getChildAt(i)).getItem().mId == id) {
                return (ImageMenuView) row.getChildAt(i);
            }
        }
        return null;
    }

    private void dragToEnd(SeekBar bar) {
        // Sends a down and an up at the bar's last pixel column, centred vertically, 50 ms apart.
        // The test then expects full strength, 1.0.
        long t = SystemClock.uptimeMillis();
        float x = bar.getWidth() - 1;
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** direction -1 flings leftwards, 1 rightwards, across the preview. */
    private void fling(int direction) {
        // Sends a down at the surface centre, a move of 60 px and an up at 120 px along x, 10 ms
        // apart and all at the same y.
        View surface = find(R.id.preview_surface);
        long t = SystemClock.uptimeMillis();
        float x = surface.getWidth() / 2f;
        float y = surface.getHeight() / 2f;
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + direction * 60, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + direction * 120, y, 0));
        idle();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock, unlike idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
