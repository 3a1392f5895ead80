/*
 * Opens AliHomeActivity directly and taps three of its buttons: eat starts one raw sound, while
 * clothes and music only show toasts.
 */
package com.example.ali;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Job 4: the fox's home (AliHomeActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eatPlaysItsSoundAndTheOthersToast() {
        AliHomeActivity home = Robolectric.buildActivity(AliHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_eat).performClick();
        // This is exact equality, so sound_236 must be the only player created since setUp, and it
        // is still playing.
        assertEquals("sound_236 STARTED\n", Host.sounds());

        home.findViewById(R.id.btn_clothes).performClick();
        // The clothes and music taps each leave their own toast as the latest.
        assertEquals("衣柜？", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.btn_music).performClick();
        assertEquals("音乐？", ShadowToast.getTextOfLatestToast());
    }
}
