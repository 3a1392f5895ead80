package com.example.ali;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.ali.sns.bean.User;
import com.example.ali.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** The login screen's hidden phone link: a bad number is refused, a good one signed up (source phone). */
    @Test
    public void phoneLinkSignsUpAGoodNumberOnly() throws Exception {
        Host.setUp();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textView_phone_login).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        Activity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        EditText phone = register.findViewById(R.id.edPhone);
        phone.setText("12345678901");
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(register.isFinishing());

        String number = String.format("139%08d", System.nanoTime() % 100000000);
        phone.setText(number);
        register.findViewById(R.id.btnRegister).performClick();
        Host.await(register::isFinishing);
        assertEquals(RoleSelectionActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        User user = UserUtils.get(register).getData();
        assertEquals(number, user.getSource_uid());
        assertEquals(number, user.getName());
    }
}
