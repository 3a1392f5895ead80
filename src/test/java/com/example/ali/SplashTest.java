package com.example.ali;

import android.app.Activity;
import android.content.Intent;

import com.example.ali.sns.bean.User;
import com.example.ali.util.AppConfig;
import com.example.ali.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** A saved user the server knows is signed in, the answer and time difference kept, roles ~3 s in. */
    @Test
    public void knownSavedUserIsSignedInAndGoesToRoles() throws Exception {
        int uid = Host.signUp("闪屏");
        // Only source_uid is saved, so the uid and name checked later must come from the server's
        // answer.
        String sourceUid = UserUtils.get(RuntimeEnvironment.getApplication()).getData().getSource_uid();
        Host.saveUser(saved(sourceUid));

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.await(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        User user = UserUtils.get(splash).getData();
        assertEquals(uid, user.getUid());
        assertEquals("闪屏", user.getName());
        long sub = splash.getSharedPreferences(AppConfig.FILE_TIME, 0).getLong(AppConfig.FILE_KEY_TIME, Long.MIN_VALUE);
        // Server and device run on the same machine, so the stored difference should be near zero;
        // the Long.MIN_VALUE default makes a missing value fail.
        assertTrue("time difference " + sub, Math.abs(sub) < 60000);

        // After two seconds nothing has started yet, and after one more second role selection has,
        // which puts the delay between two and three seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RoleSelectionActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(RoleSelectionActivity.class, next).setup();
    }

    /** Server out of reach: 登录不成功 and the login screen ~3 s in; a refused user: the login screen at once. */
    @Test
    public void unreachableOrRefusedGoesToLogin() throws Exception {
        Host.saveUser(saved("splash-unknown-" + System.nanoTime()));
        String port = System.getProperty("https.proxyPort");
        // A closed proxy port makes every https request fail to connect; finally restores the old
        // value so the second half can reach the server again.
        System.setProperty("https.proxyPort", Host.closedPort());
        try {
            Activity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Host.await(() -> "登录不成功".equals(ShadowToast.getTextOfLatestToast()));
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.setProperty("https.proxyPort", port);
        }

        // The source_uid saved above is unknown to the server, so this run is refused rather than
        // cut off and reaches login without the three-second wait.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static String saved(String sourceUid) {
        return "{\"code\":0,\"data\":{\"source_uid\":\"" + sourceUid + "\"}}";
    }
}
