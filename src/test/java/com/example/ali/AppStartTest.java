/*
 * Starts the app from its launcher entry under Robolectric and checks which screen the splash
 * hands on to.
 */
package com.example.ali;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The launcher's entry is the splash screen; with no saved user it leads to the login screen. */
    @Test
    public void splashLeadsToLoginWhenNoUserIsSaved() throws Exception {
        // With null, Host picks the entry that has no label of its own.
        Intent launch = Host.launcherIntent(null);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Four seconds of simulated main-looper time run the work the splash has delayed;
        // getNextStartedActivity then returns the intent it sent.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building the login screen from that intent checks that it starts without throwing.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
    }
}
