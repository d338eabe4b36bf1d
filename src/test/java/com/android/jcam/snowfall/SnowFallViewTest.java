/*
 * Checks that the snowfall view, laid out at 400 by 400 and drawn 80 times into one bitmap while
 * the main looper clock moves on 250 ms per frame, leaves visible pixels.
 */
package com.android.jcam.snowfall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SnowFallViewTest {

    @Test
    public void flakesFallIntoView() {
        SnowFallView view = new SnowFallView(RuntimeEnvironment.getApplication(), null);
        // Without a layout the view would have zero size. The bitmap matches the laid-out bounds.
        view.layout(0, 0, 400, 400);
        Bitmap frame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // Flakes start above the top edge; frames over 20 s leave their trails in the bitmap.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            view.draw(canvas);
        }
        // Samples every fourth pixel in both directions (100 by 100, 10,000 points) and counts
        // those whose top byte, the alpha, is non-zero. More than 50 must be painted.
        int painted = 0;
        for (int y = 0; y < 400; y += 4) {
            for (int x = 0; x < 400; x += 4) {
                if ((frame.getPixel(x, y) >>> 24) != 0) {
                    painted++;
                }
            }
        }
        assertTrue("painted " + painted, painted > 50);
    }
}
