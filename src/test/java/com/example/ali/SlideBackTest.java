/*
 * Checks that a scene screen closes only on a rightward swipe. A helper replays a five-step touch
 * gesture through the activity's dispatchTouchEvent, and the test tries three directions on one
 * activity, asserting after each whether it is finishing.
 */
package com.example.ali;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SlideBackTest {

    /** A quick slide to the right leaves a scene screen; a vertical or leftward slide does not. */
    @Test
    public void slidingRightLeavesASceneScreen() {
        Activity scene = Robolectric.buildActivity(MagicHouseActivity.class).setup().get();
        int width = scene.getResources().getDisplayMetrics().widthPixels;
        int height = scene.getResources().getDisplayMetrics().heightPixels;

        // Mostly downward: x moves 10 px while y moves half the screen height, so this must not
        // count as a back slide.
        slide(scene, width / 2, height / 4, width / 2 + 10, height * 3 / 4);
        assertFalse(scene.isFinishing());
        // Right to left across 80% of the width, which is the wrong direction.
        slide(scene, width * 9 / 10, height / 3, width / 10, height / 3);
        assertFalse(scene.isFinishing());
        // Left to right across 80% of the width with 10 px of vertical drift; this is the only
        // slide expected to finish the screen.
        slide(scene, width / 10, height / 3, width * 9 / 10, height / 3 + 10);
        assertTrue(scene.isFinishing());
    }

    /** A finger going from (x0, y0) to (x1, y1) in 100 ms. */
    private static void slide(Activity activity, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            // Events are 20 ms apart, and each point lies i/5 of the way along (i=3 gives x0 +
            // 0.6·(x1 − x0)); the fifth event is the UP at the end point.
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
    }
}
