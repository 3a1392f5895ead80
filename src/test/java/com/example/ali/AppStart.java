package com.example.ali;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts the SNS server stand-in, then the
 * app from the manifest's launcher entry under Robolectric, and shows what comes on screen: the
 * texts of each screen on the console and a picture of it in target/screens/. It follows the app
 * for about 4 s, long enough for the splash to hand on to the next screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("SNS server stand-in on 127.0.0.1:" + Host.setUp().port());
        Intent intent = Host.launcherIntent(null);
        for (int screen = 1; intent != null && screen <= 2; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            File picture = new File("target/screens/" + screen + "-" + type.getSimpleName() + ".png");
            Host.screenshot(activity, picture);
            System.out.println("== screen " + screen + ": " + type.getName() + " (" + picture + ")\n"
                    + Host.screenText(activity));
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
