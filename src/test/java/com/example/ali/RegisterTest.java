/*
 * Opens registration from the login screen's phone link and tries three cases: a number it
 * refuses, a valid number with the connection forced to fail, and the same number with the server
 * reachable. Only the last one finishes the screen, opens role selection, stores a user whose
 * source uid and name are the number, and records the time key.
 */
package com.example.ali;

import android.app.Activity;
import android.widget.EditText;

import com.example.ali.sns.bean.User;
import com.example.ali.util.AppConfig;
import com.example.ali.util.UserUtils;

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
public class RegisterTest {

    /**
     * The login screen's hidden phone link: a bad number is refused; a good one, with the server out of
     * reach, says 登录失败 and stays; with the server there it is signed up (source phone).
     */
    @Test
    public void phoneLinkSignsUpAGoodNumberOnly() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity register = Host.opens(login, R.id.textView_phone_login, RegisterActivity.class).get();
        EditText phone = register.findViewById(R.id.edPhone);
        // Eleven digits starting with 12 are refused with a toast asking for a correct phone
        // number.
        phone.setText("12345678901");
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // "139" plus the last eight digits of nanoTime, zero padded; e.g. ...00012345 gives
        // 13900012345. The number changes from run to run, so each run signs up a new user.
        String number = String.format("139%08d", System.nanoTime() % 100000000);
        phone.setText(number);
        // first, before this test's client has a connection to the server stand-in
        String port = System.getProperty("https.proxyPort");
        // Points HTTPS proxying at a closed port so the first attempt cannot connect; finally
        // restores the old port even if the wait fails.
        System.setProperty("https.proxyPort", Host.closedPort());
        try {
            register.findViewById(R.id.btnRegister).performClick();
            Host.await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        // The failed attempt leaves the screen open and starts nothing.
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(register.isFinishing());

        // The same number is tried again, now with the server reachable.
        register.findViewById(R.id.btnRegister).performClick();
        Host.await(register::isFinishing);
        assertEquals(RoleSelectionActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        User user = UserUtils.get(register).getData();
        assertEquals(number, user.getSource_uid());
        assertEquals(number, user.getName());
        assertTrue(register.getSharedPreferences(AppConfig.FILE_TIME, 0).contains(AppConfig.FILE_KEY_TIME));
    }
}
