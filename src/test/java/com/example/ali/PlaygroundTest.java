/*
 * Tests the playground: each ride plays its own sound while all rides are locked, and the Weibo
 * share entry starts the share app and shows a toast for each answer code delivered back through
 * onNewIntent.
 */
package com.example.ali;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaygroundTest {

    /** Ferris wheel, merry-go-round and roller coaster play 59, 58 and 129; all three rides are locked while one plays. */
    @Test
    public void ridesPlayTheirSoundsWithTheRidesLocked() {
        PlaygroundActivity playground = Robolectric.buildActivity(PlaygroundActivity.class).setup().get();
        // Parallel arrays: ride i plays sound_ plus sounds[i].
        int[] rides = {R.id.btn_ferriswheel, R.id.btn_merrygoround, R.id.btn_rollercoaster};
        String[] sounds = {"59", "58", "129"};
        String played = "";
        for (int i = 0; i < rides.length; i++) {
            playground.findViewById(rides[i]).performClick();
            assertEquals(played + "sound_" + sounds[i] + " STARTED\n", Host.sounds());
            // While any ride's sound plays, all three ride buttons are disabled.
            for (int ride : rides) {
                assertEquals(false, playground.findViewById(ride).isEnabled());
            }
            // 300 ms is taken as long enough for the sound to end; after that the END line appears
            // and every ride is enabled again.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
            played += "sound_" + sounds[i] + " END\n";
            assertEquals(played, Host.sounds());
            for (int ride : rides) {
                assertTrue(playground.findViewById(ride).isEnabled());
            }
        }
    }

    /** The Weibo entry starts the share app; its answer, a new intent to this screen, ends in a toast. */
    @Test
    public void weiboShareEndsInTheShareAppsAnswer() {
        ActivityController<PlaygroundActivity> controller = Robolectric.buildActivity(PlaygroundActivity.class).setup();
        PlaygroundActivity playground = controller.get();
        View weibo = playground.findViewById(R.id.view_share_weibo);
        // The share button opens the share entries (the screen's code hides that button).
        playground.findViewById(R.id.btn_honer_playground).performClick();
        assertEquals(View.VISIBLE, weibo.getVisibility());

        // The index is the answer code: 0 is success, 1 is cancel, 2 is fail.
        String[] answers = {"success", "cancel", "fail"};
        for (int code = 0; code < answers.length; code++) {
            weibo.performClick();
            Intent share = shadowOf(playground).getNextStartedActivity();
            assertEquals("com.sina.weibo.sdk.action.SHARE", share.getAction());
            // The share app's answer comes back as a new intent to this screen carrying
            // _weibo_resp_errcode.
            controller.newIntent(new Intent(playground, PlaygroundActivity.class).putExtra("_weibo_resp_errcode", code));
            assertEquals(answers[code], ShadowToast.getTextOfLatestToast());
        }
    }
}
