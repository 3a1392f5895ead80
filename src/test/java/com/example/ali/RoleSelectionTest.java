/*
 * Robolectric test of the role screen. It taps one role picture and checks three things: that the
 * choice was stored in the "Ali" preferences, that the role screen is finishing, and that the
 * scene map shows the matching name and picture.
 */
package com.example.ali;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoleSelectionTest {

    /** Tapping role 4 keeps RoleName 4 in "Ali" and the map shows role 4's picture and name. */
    @Test
    public void chosenRoleIsKeptAndShownOnTheMap() throws Exception {
        Activity roles = Robolectric.buildActivity(RoleSelectionActivity.class).setup().get();
        Activity map = Host.opens(roles, R.id.ivRole4, SceneSelectionActivity.class).get();
        assertEquals(4, roles.getSharedPreferences("Ali", 0).getInt("RoleName", 0));
        assertTrue(roles.isFinishing());
        assertEquals("ali_4", ((TextView) map.findViewById(R.id.textView_roleName)).getText().toString());
        // getCreatedFromResId reports which drawable resource the button's background was loaded
        // from, so this checks the picture itself and not only the name.
        assertEquals(R.drawable.ali_4, shadowOf(map.findViewById(R.id.btn_role).getBackground()).getCreatedFromResId());
    }
}
