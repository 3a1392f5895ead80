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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the fox's home (AliHomeActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eatPlaysItsSoundWithTheButtonLockedAndTheOthersToast() {
        Host.setUp();
        AliHomeActivity home = Robolectric.buildActivity(AliHomeActivity.class).setup().get();
        View eat = home.findViewById(R.id.btn_eat);
        eat.performClick();
        assertTrue(Host.sounds(), Host.sounds().contains("sound_236 STARTED"));
        assertFalse(eat.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Host.sounds(), Host.sounds().contains("sound_236 END"));
        assertTrue(eat.isEnabled());

        home.findViewById(R.id.btn_clothes).performClick();
        assertEquals("衣柜？", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.btn_music).performClick();
        assertEquals("音乐？", ShadowToast.getTextOfLatestToast());
    }
}
