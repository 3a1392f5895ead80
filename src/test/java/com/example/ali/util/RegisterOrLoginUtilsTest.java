package com.example.ali.util;

import android.app.Activity;

import com.example.ali.Host;
import com.example.ali.RegisterActivity;
import com.example.ali.RoleSelectionActivity;
import com.example.ali.result.UserResult;
import com.example.ali.sns.bean.User;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterOrLoginUtilsTest {

    /** register signs a user up; login signs them in again, and calls without uid then act for them. */
    @Test
    public void signedUpUserSignsInWithASession() throws Exception {
        Host.setUp();
        String a = "acct-a-" + System.nanoTime();
        User userA = register(a, "阿狸");
        register("acct-b-" + System.nanoTime(), "小白");

        UserResult signedIn = answer(login(a));
        assertEquals(0, (int) signedIn.getCode());
        assertEquals(userA.getUid(), signedIn.getData().getUid());
        assertTrue(signedIn.getTs() > 0);

        // users/update sends no uid (MyInfoActivity's call): the session now is a's, not b's
        UserResult updated = answer(Host.call(OkHttpUtils.get().url(AppConfig.URL_SNS_USERS_UPDATE)
                .addParams("name", "阿狸二").addParams("gender", "1").build()));
        assertEquals(0, (int) updated.getCode());
        assertEquals(userA.getUid(), updated.getData().getUid());
        assertEquals("阿狸二", updated.getData().getName());
    }

    /** With the server out of reach register says 登录失败 and stays; an unknown source_uid is refused. */
    @Test
    public void unreachableServerFailsSignUpAndUnknownUserIsRefused() throws Exception {
        Host.setUp();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", Host.closedPort());
        try {
            Activity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            RegisterOrLoginUtils.register(screen, "acct-c-" + System.nanoTime(), "qq", "c", 0, "");
            Host.await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(screen.isFinishing());
            assertNull(shadowOf(screen).getNextStartedActivity());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // last: the client would send this through its pooled connection to the stand-in
        UserResult refused = answer(login("nobody-" + System.nanoTime()));
        assertEquals(1, (int) refused.getCode());
        assertNull(refused.getData());
    }

    private static User register(String sourceUid, String name) throws Exception {
        Activity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        RegisterOrLoginUtils.register(screen, sourceUid, "qq", name, 2, "http://q.example/" + sourceUid);
        Host.await(screen::isFinishing);
        assertEquals(RoleSelectionActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.getSharedPreferences(AppConfig.FILE_TIME, 0).contains(AppConfig.FILE_KEY_TIME));
        User user = UserUtils.get(screen).getData();
        assertEquals(sourceUid, user.getSource_uid());
        assertEquals(name, user.getName());
        assertEquals(2, user.getGender());
        assertEquals("http://q.example/" + sourceUid, user.getAvatar_url());
        return user;
    }

    private static String login(String sourceUid) throws Exception {
        final String[] answer = new String[1];
        RegisterOrLoginUtils.login(sourceUid, new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                answer[0] = "error: " + e;
            }

            @Override
            public void onResponse(String response, int id) {
                answer[0] = response;
            }
        });
        Host.await(() -> answer[0] != null);
        return answer[0];
    }

    private static UserResult answer(String json) {
        return new Gson().fromJson(json, UserResult.class);
    }
}
