/*
 * Signs a user up with RegisterOrLoginUtils.register from a RegisterActivity, signs a second user
 * up through Host, then logs the first user back in with login. It checks that a users/update
 * request sent without a uid afterwards acts on the first user, so the order of these steps is
 * what gives the test its meaning.
 */
package com.example.ali.util;

import android.app.Activity;

import com.example.ali.Host;
import com.example.ali.RegisterActivity;
import com.example.ali.result.UserResult;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterOrLoginUtilsTest {

    /** login signs a user that register signed up in again, and calls without uid then act for them. */
    @Test
    public void signedUpUserSignsInWithASession() throws Exception {
        final Activity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // nanoTime gives each run a source uid that no earlier run used.
        final String sourceUid = "r" + System.nanoTime();
        RegisterOrLoginUtils.register(screen, sourceUid, "phone", "阿狸", 2, "");
        // register finishes the screen when it is done, so the stored uid is read only after that.
        Host.await(() -> screen.isFinishing());
        int a = UserUtils.getUID(screen);
        Host.signUp("小白");

        UserResult signedIn = answer(Host.answer(callback -> RegisterOrLoginUtils.login(sourceUid, callback)));
        assertEquals(0, (int) signedIn.getCode());
        assertEquals(a, signedIn.getData().getUid());
        assertTrue(signedIn.getTs() > 0);

        // users/update sends no uid (MyInfoActivity's call): the session now is a's, not b's
        UserResult updated = answer(Host.call(OkHttpUtils.get().url(AppConfig.URL_SNS_USERS_UPDATE)
                .addParams("name", "阿狸二").addParams("gender", "1").build()));
        assertEquals(0, (int) updated.getCode());
        assertEquals(a, updated.getData().getUid());
        assertEquals("阿狸二", updated.getData().getName());
    }

    /**
     * Parses a server answer into a UserResult with Gson.
     */
    private static UserResult answer(String json) {
        return new Gson().fromJson(json, UserResult.class);
    }
}
