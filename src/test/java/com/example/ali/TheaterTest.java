/*
 * Tests the theater screen and its video player. One film only shows a toast, while another starts
 * PlayVideoActivity; the test checks that player's VideoView for its address, started state and
 * full-screen size, then reveals its back button with a touch and uses it to close the screen.
 */
package com.example.ali;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TheaterTest {

    /** Film 5 only toasts; film 3 opens the player, which plays film 3 full screen; its back button closes it. */
    @Test
    public void filmOpensItsVideoFullScreenAndBackClosesIt() {
        TheaterActivity theater = Robolectric.buildActivity(TheaterActivity.class).setup().get();
        theater.getApplicationInfo().targetSdkVersion = 24; // as on a target that refuses world-readable files
        theater.findViewById(R.id.view_film5).performClick();
        assertEquals("动画片5", ShadowToast.getTextOfLatestToast());
        // No next activity means the tap on film 5 produced only the toast.
        assertNull(shadowOf(theater).getNextStartedActivity());

        PlayVideoActivity player = Host.opens(theater, R.id.view_film3, PlayVideoActivity.class).get();
        VideoView video = player.findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(video);
        // ShadowVideoView records the URI handed to the view, so no real playback or network is
        // involved.
        assertEquals("http://videos.cartoon-host.example/films/film3/v.f20.mp4", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // Layout width and height equal to the display's show that the player stretches the video
        // over the whole screen.
        assertEquals(player.getWindowManager().getDefaultDisplay().getWidth(), video.getLayoutParams().width);
        assertEquals(player.getWindowManager().getDefaultDisplay().getHeight(), video.getLayoutParams().height);

        // A touch on the video shows the back button.
        View back = player.findViewById(R.id.ivBtnBack);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to reveal the back button; no move or up event is sent.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(player.isFinishing());
    }
}
