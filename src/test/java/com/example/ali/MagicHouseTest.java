/*
 * Checks that the magic house's free revive counts down over three presses, plays sound_250 each
 * time, and stays used up when the screen is opened again.
 */
package com.example.ali;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagicHouseTest {

    /** Free revive counts 2, 1, 0 with sound_250, then says it is over, on a later visit too. */
    @Test
    public void freeReviveCountsDownFromThreeThenIsOver() {
        MagicHouseActivity house = Robolectric.buildActivity(MagicHouseActivity.class).setup().get();
        View revive = house.findViewById(R.id.btnReviveFree);
        String played = "";
        // The toast ends with the revives left, so three presses expect 2, 1 and 0.
        for (int left = 2; left >= 0; left--) {
            revive.performClick();
            assertEquals(house.getString(R.string.please_wait_revivi_free) + left, ShadowToast.getTextOfLatestToast());
            // played holds the END lines of earlier presses, so each press expects them followed
            // by a new STARTED line.
            assertEquals(played + "sound_250 STARTED\n", Host.sounds());
            // 300 ms is taken as long enough for sound_250 to end before the next press.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
            played += "sound_250 END\n";
        }
        house.finish();

        // A new activity still says the revives are over, so the count is kept outside the first
        // instance.
        MagicHouseActivity again = Robolectric.buildActivity(MagicHouseActivity.class).setup().get();
        again.findViewById(R.id.btnReviveFree).performClick();
        assertEquals(house.getString(R.string.please_wait_revivi_free_over), ShadowToast.getTextOfLatestToast());
        // Nothing new is played when the revives are over.
        assertEquals(played, Host.sounds());
    }
}
