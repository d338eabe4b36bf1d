/*
 * Tests the hashtag list screen and the hashtag input screen under Robolectric. Every test starts
 * from three stored tags with ids 10000 to 10002. Tests act through clicks, alert dialog buttons
 * and synthetic touch drags. They then compare the rows the list shows with what CameraPreferences
 * reads back. The list screen writes its order when its back button is pressed, and the input
 * screen writes on OK. The helpers force a layout pass before reading rows, since a ListView only
 * has row children after layout.
 */
package com.drarerix.selfie.snappy.sticker.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarerix.selfie.snappy.sticker.camera.submenu.HashTagManager.HashTag;
import com.drarerix.selfie.snappy.sticker.camera.submenu.HashTagManager.HashTagPosition;
import com.drarerix.selfie.snappy.sticker.camera.submenu.HashTagManager.HashtagStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HashTagScreensTest {

    private Context mContext;

    /**
     * Writes a known list before every test so each one starts from the same three tags whatever
     * an earlier test stored.
     */
    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        ArrayList<HashTag> list = new ArrayList<>();
        list.add(new HashTag(10000, "alpha", HashtagStyle.Style_2, HashTagPosition.OutsideLeft));
        list.add(new HashTag(10001, "beta", HashtagStyle.Style_3, HashTagPosition.OutsideRight));
        list.add(new HashTag(10002, "gamma", HashtagStyle.Style_4, HashTagPosition.OutsideBottom));
        CameraPreferences.writeHashTagList(mContext, list);
    }

    // The list shows the stored tags; remove asks, drag reorders, done writes and closes.
    @Test
    public void listRemovesAndReordersThenSavesOnDone() {
        HashTagListActivity activity = Robolectric.buildActivity(HashTagListActivity.class).setup().get();
        ListView list = listOf(activity);
        assertEquals("[alpha, beta, gamma]", rowTexts(list));

        // Row 1 is beta. Its remove click only asks; the row goes once the dialog's positive
        // button is pressed and the looper idles.
        row(list, 1).findViewById(R.id.click_remove).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[alpha, beta, gamma]", rowTexts(list));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[alpha, gamma]", rowTexts(list));

        // After beta's removal position 1 holds gamma; dragging it onto position 0 moves it to the
        // top.
        drag(list, 1, 0);
        assertEquals("[gamma, alpha]", rowTexts(list));

        // Storage is read after back, so the new order must have been written by then.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("[gamma, alpha]", texts(CameraPreferences.readHashTagList(mContext)));
    }

    // Add opens the input screen; OK stores the tag first with a fresh id, marked
    // new; the list reloads on resume because the revision changed, keeping an earlier drag.
    @Test
    public void addStoresNewTagFirstAndListReloads() {
        // Dragging gamma from 2 to 0 gives gamma, alpha, beta, the order expected after #delta
        // once the list reloads.
        ActivityController<HashTagListActivity> listCtl = Robolectric.buildActivity(HashTagListActivity.class).setup();
        drag(listOf(listCtl.get()), 2, 0);
        // On the list screen btn_ok starts the input screen. The started intent is taken from the
        // shadow and used to build that screen.
        listCtl.get().findViewById(R.id.btn_ok).performClick();
        Intent intent = shadowOf(listCtl.get()).getNextStartedActivity();
        assertEquals(HashTagInputActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing the list stands for it going to the background while the input screen is open,
        // so the later resume runs its reload check.
        listCtl.pause();

        HashTagInputActivity input = Robolectric.buildActivity(HashTagInputActivity.class, intent).setup().get();
        // Idles so work the input screen posted during setup has run before the title is read.
        ShadowLooper.idleMainLooper();
        assertEquals(mContext.getString(R.string.hashtag_input_title_new),
                ((TextView) input.findViewById(R.id.hashtag_input_title)).getText().toString());
        ((EditText) input.findViewById(R.id.hashtagInputText)).setText("#delta");
        // Style and position choices are found by view tag, which holds the enum value itself.
        tagged(input.findViewById(R.id.hashtagBoxStyle), HashtagStyle.Style_6).performClick();
        tagged(input.findViewById(R.id.hashtagPosition), HashTagPosition.OutsideLeft).performClick();
        input.findViewById(R.id.btn_ok).performClick();
        assertTrue(input.isFinishing());

        ArrayList<HashTag> stored = CameraPreferences.readHashTagList(mContext);
        HashTag added = stored.get(0);
        assertEquals("#delta", added.mText);
        assertEquals(HashtagStyle.Style_6, added.mStyle);
        assertEquals(HashTagPosition.OutsideLeft, added.mPosition);
        // The id must be at least 10000 and differ from every other stored id, so none of the
        // seeded ids 10000 to 10002 is reused.
        assertTrue(added.mId >= 10000);
        for (int i = 1; i < stored.size(); i++) {
            assertNotEquals(added.mId, stored.get(i).mId);
        }
        assertTrue(CameraPreferences.readNewHashtags(mContext).contains(added.mId));

        listCtl.resume();
        ShadowLooper.idleMainLooper();
        assertEquals("[#delta, gamma, alpha, beta]", rowTexts(listOf(listCtl.get())));
    }

    // Edit opens the input screen with the tag; OK updates the entry with its id.
    @Test
    public void editUpdatesTagMatchedById() {
        HashTagListActivity activity = Robolectric.buildActivity(HashTagListActivity.class).setup().get();
        // Row 1 is beta, id 10001. The edit click passes the whole HashTag as a serializable
        // extra.
        row(listOf(activity), 1).findViewById(R.id.click_edit).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(10001, ((HashTag) intent.getSerializableExtra(
                HashTagInputActivity.KEY_HASHTAG_INPUT_EDIT)).mId);

        HashTagInputActivity input = Robolectric.buildActivity(HashTagInputActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(mContext.getString(R.string.hashtag_input_title_edit),
                ((TextView) input.findViewById(R.id.hashtag_input_title)).getText().toString());
        EditText text = input.findViewById(R.id.hashtagInputText);
        assertEquals("beta", text.getText().toString());
        // The input screen preselects the tag's current style and position.
        assertTrue(tagged(input.findViewById(R.id.hashtagBoxStyle), HashtagStyle.Style_3).isSelected());
        assertTrue(tagged(input.findViewById(R.id.hashtagPosition), HashTagPosition.OutsideRight).isSelected());

        text.setText("beta2");
        input.findViewById(R.id.btn_ok).performClick();
        assertTrue(input.isFinishing());
        ArrayList<HashTag> stored = CameraPreferences.readHashTagList(mContext);
        // Only the text changes: the entry stays at position 1 with id 10001 and style Style_3.
        assertEquals("[alpha, beta2, gamma]", texts(stored));
        assertEquals(10001, stored.get(1).mId);
        assertEquals(HashtagStyle.Style_3, stored.get(1).mStyle);
    }

    // OK with empty text shows the alert and keeps the screen; nothing is stored.
    @Test
    public void emptyTextShowsAlertAndStays() {
        // The revision is read first; an equal revision after OK shows nothing was written.
        long revision = CameraPreferences.readHashTagRevision(mContext);
        HashTagInputActivity input = Robolectric.buildActivity(HashTagInputActivity.class).setup().get();
        input.findViewById(R.id.btn_ok).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(input.isFinishing());
        assertEquals(revision, CameraPreferences.readHashTagRevision(mContext));
    }

    private static ListView listOf(HashTagListActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.findViewById(android.R.id.list);
    }

    /**
     * A ListView's children are only its visible rows, so the position is offset by the first
     * visible position.
     */
    private static View row(ListView list, int position) {
        layout(list);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Re-measures and re-lays out the view at its current size and place, so adapter changes
     * appear as children without waiting for a frame.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    private static String rowTexts(ListView list) {
        layout(list);
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.hashtag_item_text)).getText().toString());
        }
        return texts.toString();
    }

    private static String texts(ArrayList<HashTag> list) {
        ArrayList<String> texts = new ArrayList<>();
        for (HashTag h : list) {
            texts.add(h.mText);
        }
        return texts.toString();
    }

    private static View tagged(ViewGroup group, Object tag) {
        return group.findViewWithTag(tag);
    }

    // A finger goes down on the first row's text, moves and lifts on the second row.
    private static void drag(ListView list, int from, int to) {
        // An x of 20 pixels lies near the rows' left edge. The move to the midway y gives the list
        // movement to react to before the lift.
        float x = 20;
        float yFrom = rowCenterY(list, from);
        float yTo = rowCenterY(list, to);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, yFrom, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (yFrom + yTo) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, yTo, 0));
        // Idling lets any posted reorder and redraw finish before rows are read.
        ShadowLooper.idleMainLooper();
    }

    /**
     * getTop and getBottom are relative to the list, so this centre is in the list's own
     * coordinates, the same ones the touch events use.
     */
    private static float rowCenterY(ListView list, int position) {
        View row = row(list, position);
        return (row.getTop() + row.getBottom()) / 2f;
    }
}
