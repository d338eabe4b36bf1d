/*
 * Tests CameraPreferences read and write pairs on the Robolectric application: three separate
 * lists of "new" item ids, and a strength value kept per filter.
 */
package com.drarerix.selfie.snappy.sticker.camera;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraPreferencesTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    // Each "new" list keeps its own ids; an emptied list reads back empty, null clears it.
    @Test
    public void newIdListsAreSeparateEmptiedAndCleared() {
        CameraPreferences.writeNewFilters(mContext, new ArrayList<>(Arrays.asList(3, 5)));
        CameraPreferences.writeNewMasks(mContext, new ArrayList<>(Arrays.asList(2)));
        CameraPreferences.writeNewHashtags(mContext, new ArrayList<>(Arrays.asList(10000)));
        // addNewHashtag appends to the stored list, so 10004 comes after 10000.
        CameraPreferences.addNewHashtag(mContext, 10004);
        assertEquals(Arrays.asList(3, 5), CameraPreferences.readNewFilters(mContext));
        assertEquals(Arrays.asList(2), CameraPreferences.readNewMasks(mContext));
        assertEquals(Arrays.asList(10000, 10004), CameraPreferences.readNewHashtags(mContext));

        // An empty list and null both read back as an empty list rather than null, since size() is
        // called on the result. The hashtag list stays as it was, so the lists are kept apart.
        CameraPreferences.writeNewFilters(mContext, new ArrayList<Integer>());
        CameraPreferences.writeNewMasks(mContext, null);
        assertEquals(0, CameraPreferences.readNewFilters(mContext).size());
        assertEquals(0, CameraPreferences.readNewMasks(mContext).size());
        assertEquals(Arrays.asList(10000, 10004), CameraPreferences.readNewHashtags(mContext));
    }

    // Filter strength is kept per filter id; unset ones read the default.
    @Test
    public void filterValueIsPerId() {
        CameraPreferences.writeFilterValue(mContext, 2, 0.3f);
        assertEquals(0.3f, CameraPreferences.readFilterValue(mContext, 2), 0f);
        // Id 3 was never written, so it reads DEFAULT_FILTER_VALUE; the zero delta demands exact
        // float equality.
        assertEquals(CameraPreferences.DEFAULT_FILTER_VALUE, CameraPreferences.readFilterValue(mContext, 3), 0f);
    }
}
