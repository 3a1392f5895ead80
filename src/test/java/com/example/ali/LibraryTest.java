/*
 * Builds the library screen, taps read, and checks that the shown page and the played sound carry
 * the same number.
 */
package com.example.ali;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /** Read shows one of the pages view_jt191..220 and plays that page's sound. */
    @Test
    public void readShowsARandomPageAndPlaysItsSound() {
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        library.getApplicationInfo().targetSdkVersion = 24; // as on a target that refuses world-readable files
        View read = library.findViewById(R.id.btn_read);
        View page = library.findViewById(R.id.imageView_reading);
        assertEquals(View.INVISIBLE, page.getVisibility());

        read.performClick();
        assertEquals(View.VISIBLE, page.getVisibility());
        // The entry name of the resource the page background was loaded from, e.g. "view_jt205".
        String name = library.getResources().getResourceEntryName(shadowOf(page.getBackground()).getCreatedFromResId());
        // Accepts exactly 191 to 220.
        assertTrue(name, name.matches("view_jt(19[1-9]|20[0-9]|21[0-9]|220)"));
        // For "view_jt205" this gives "205", so the only expected sound line is "sound_205
        // STARTED".
        String number = name.substring("view_jt".length());
        assertEquals("sound_" + number + " STARTED\n", Host.sounds());
    }
}
