/*
 * Checks BgZoom against a 720x1280 default display. Each size and margin is expected to equal the
 * design value × 1280 / 1920, cut down to a whole number.
 */
package com.example.ali.util;

import android.app.Activity;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BgZoomTest {

    /** On a 720x1280 screen every size and margin is the 1920-high design's value times 1280/1920. */
    @Test
    public void sizesAndMarginsScaleFromTheScreenHeight() {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setWidth(720);
        display.setHeight(1280);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Confirms that the changed display size reaches the activity that was built after it.
        assertEquals(1280, activity.getWindowManager().getDefaultDisplay().getHeight());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);

        BgZoom.iconZoom(activity, lp, 189, 246);
        // 246 × 1280 / 1920 = 164, and the width 189 × 164 / 246 = 126.
        assertEquals(164, lp.height);
        assertEquals(126, lp.width); // keeps the 189:246 shape
        BgZoom.marginTop(activity, lp, 300);
        // 300 × 1280 / 1920 = 200.
        assertEquals(200, lp.topMargin);
        BgZoom.marginBottom(activity, lp, 100);
        assertEquals(66, lp.bottomMargin); // 66.67 cut down
        BgZoom.marginLeftBottom(activity, lp, 30, 90);
        // 30 gives 20 on the left and 90 gives 60 at the bottom, replacing the earlier 66.
        assertEquals(20, lp.leftMargin);
        assertEquals(60, lp.bottomMargin);
    }
}
