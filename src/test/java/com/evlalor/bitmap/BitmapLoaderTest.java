/*
 * Runs the two sticker bitmap loaders on PNG and JPEG files written to a temporary folder, and
 * checks the size of every bitmap they hand back. Each loader is started with execute and answers
 * through a callback. The callback stores its arguments in mResult, and awaitResult polls for that
 * result while idling the main looper, so callbacks posted there can run. Expected sizes derive
 * from mHeight, 70% of the display height, with the width scaled by the same factor.
 */
package com.evlalor.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.evlalor.model.StickerModel;
import com.evlalor.model.StickerPackModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
    /**
     * A file URL to a path that does not exist, so loading it fails and the loader yields null.
     */
    private static final String BAD_URL = "file:///no/such/image.png";
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private Context mContext;
    private int mHeight;
    private Object[] mResult;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // Integer arithmetic that truncates: for example, a display height of 800 gives 800 * 70 /
        // 100 = 560.
        mHeight = mContext.getResources().getDisplayMetrics().heightPixels * 70 / 100;
    }

    private String image(String name, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Each image is solid red, since only its size and format matter. A name ending in .jpg
        // gives a JPEG; any other name gives a PNG.
        File file = mFolder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        }
        return file.toURI().toString();
    }

    private void awaitResult() throws InterruptedException {
        // Gives up after ten seconds, and the assert then fails rather than the test hanging.
        long end = System.currentTimeMillis() + 10000;
        while (mResult == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(mResult != null);
    }

    private void assertSize(Object bitmap, int w, int h) {
        assertEquals(w + "x" + h, ((Bitmap) bitmap).getWidth() + "x" + ((Bitmap) bitmap).getHeight());
    }

    // scaled to 70% of the screen height, keeping the shape
    private void assertScaled(Object bitmap, int w, int h) {
        // The width is computed in float and truncated. For example, with mHeight 600 a 100x200
        // image gives 600 / 200 * 100 = 300, so 300x600.
        assertSize(bitmap, (int) ((mHeight / (float) h) * w), mHeight);
    }

    // The single loader hands main, thumb, third and second (its own order), each scaled;
    // the bad URL gives null.
    @Test
    public void singleLoaderScalesEachImage() throws Exception {
        // The fourth constructor argument, the bad URL, comes back as the third callback bitmap,
        // so mResult[2] is null and mResult[3] is the 50x50 image.
        StickerModel sticker = new StickerModel(image("main.png", 100, 200), image("thumb.jpg", 200, 100),
                image("second.png", 50, 50), BAD_URL);
        new SingleBitmapLoader(mContext, sticker, new BitmapCallback() {
            @Override
            public void onBitmapsLoaded(Bitmap main, Bitmap second, Bitmap third, Bitmap fourth) {
                mResult = new Object[]{main, second, third, fourth};
            }
        }).execute();
        awaitResult();
        assertScaled(mResult[0], 100, 200);
        assertScaled(mResult[1], 200, 100);
        assertNull(mResult[2]);
        assertScaled(mResult[3], 50, 50);
    }

    // Pack pages are scaled in order (a bad page stays a null entry; a page too thin to
    // scale comes back as decoded); main, second and third come unscaled in the interface's order.
    @Test
    public void multiLoaderLoadsPagesAndImages() throws Exception {
        // For the 1x1000 page with, say, mHeight 560, the width is 560 / 1000 * 1 = 0.56, which
        // truncates to 0. No bitmap can have that size, so the decoded 1x1000 one comes back.
        List<String> pages = Arrays.asList(image("page.png", 100, 200), image("thin.png", 1, 1000), BAD_URL);
        // The second constructor argument is an empty string and is not among the checked results.
        StickerPackModel pack = new StickerPackModel(image("main.png", 60, 80), "",
                image("second.png", 30, 40), image("third.png", 40, 30), pages);
        new MultiBitmapLoader(mContext, pack, new ListCallback() {
            @Override
            public void onPagesLoaded(List<Bitmap> list, Bitmap main, Bitmap second, Bitmap third) {
                mResult = new Object[]{list, main, second, third};
            }
        }).execute();
        awaitResult();
        List<?> list = (List<?>) mResult[0];
        assertEquals(3, list.size());
        assertScaled(list.get(0), 100, 200);
        assertSize(list.get(1), 1, 1000);
        assertNull(list.get(2));
        // Main, second and third keep their file sizes, unlike the pages.
        assertSize(mResult[1], 60, 80);
        assertSize(mResult[2], 30, 40);
        assertSize(mResult[3], 40, 30);
    }
}
