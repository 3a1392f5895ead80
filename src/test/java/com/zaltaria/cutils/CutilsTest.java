/*
 * Robolectric tests that pin the cutils helpers down by example: Clipboard copy and paste,
 * StringUtils emptiness and masking, RegularUtils phone and password checks, PermissionsUtils
 * checks and requests, and the Toast wrapper. Most tests only call the helpers and read Android's
 * state back through Robolectric shadows. The toast test also resets Toast's static mToast field
 * first, because that field lives as long as the JVM and an earlier test may already have set it.
 */
package com.zaltaria.cutils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.example.ali.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CutilsTest {

    @Test
    public void pasteGivesTheTextCopiedLast() {
        Application app = RuntimeEnvironment.getApplication();
        Clipboard.copy(app, "阿狸");
        Clipboard.copy(app, "13800001234");
        assertEquals("13800001234", Clipboard.paste(app));
        ClipboardManager board = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        board.setPrimaryClip(ClipData.newRawUri("uri", Uri.parse("content://x/1")));
        assertNull(Clipboard.paste(app)); // a clip without text
        // Once the board is emptied, paste still gives null and not an empty string.
        board.clearPrimaryClip();
        assertNull(Clipboard.paste(app));
    }

    @Test
    public void stringRules() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(" \t\n"));
        assertFalse(StringUtils.isEmpty(" a "));
        assertEquals("", StringUtils.safeString(null));
        assertEquals(" a ", StringUtils.safeString(" a "));
        assertEquals("138*****1234", StringUtils.replaceSymbol("13800001234", "*", 3, 4));
        assertEquals("13#####34", StringUtils.replaceSymbol("13800001234", "#", 2, 2));
        assertEquals("a*****bc", StringUtils.replaceSymbol("abc", "*", 1, 2)); // nothing hidden, still five
        assertEquals("", StringUtils.replaceSymbol("  ", "*", 0, 0));
        assertEquals("", StringUtils.replaceSymbol(null, "*", 0, 0));
        // Out-of-range counts return the input unchanged: a negative start, or kept counts that
        // add up to more than the length (2 + 2 > 3). When they equal the length (1 + 2 = 3), the
        // text is still masked.
        assertEquals("abc", StringUtils.replaceSymbol("abc", "*", -1, 1));
        assertEquals("abc", StringUtils.replaceSymbol("abc", "*", 2, 2));
    }

    /** Phone: 11 digits, 1 then 3, 5, 7 or 8. Password: 6 to 12 ASCII letters or digits. */
    @Test
    public void phoneAndPasswordRules() {
        // One valid number for each allowed second digit: 3, 5, 7 and 8.
        for (String ok : new String[]{"13800001234", "15912345678", "17000000000", "18999999999"}) {
            assertTrue(ok, RegularUtils.isPhoneNum(ok));
        }
        // Each bad entry breaks exactly one rule: second digit 2 or 4, first digit 2, ten or
        // twelve digits, a letter, a leading space, or a pipe in place of the second digit.
        for (String bad : new String[]{"12800001234", "14800001234", "23800001234", "1380000123",
                "138000012345", "1380000123a", " 13800001234", "1|800001234"}) {
            assertFalse(bad, RegularUtils.isPhoneNum(bad));
        }
        assertTrue(RegularUtils.isPwd("abc123"));
        assertTrue(RegularUtils.isPwd("ABCdef123456"));
        // 5 and 13 characters sit just outside the 6 to 12 range, and the underscore in a
        // 7-character password shows that symbols are refused.
        assertFalse(RegularUtils.isPwd("abc12"));
        assertFalse(RegularUtils.isPwd("ABCdef1234567"));
        assertFalse(RegularUtils.isPwd("abc_123"));
    }

    /**
     * Records the request code of the last permission answer routed to it, which shows whether the
     * fragment form asked through the fragment.
     */
    public static class CameraFragment extends Fragment {
        int resultCode;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            resultCode = requestCode;
        }
    }

    /** Granted: true and nothing asked. Not granted: false and the permission asked for with its code. */
    @Test
    public void permissionsAreAskedForOnlyWhenMissing() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        CameraFragment fragment = new CameraFragment();
        // commitNow attaches the fragment at once, so it can ask for permissions in the same test
        // step.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "camera").commitNow();

        app.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(PermissionsUtils.permissionCamera(activity));
        assertTrue(PermissionsUtils.permissionCamera(activity, fragment));
        assertTrue(PermissionsUtils.permissionStorage(activity));
        assertNull(shadow.getLastRequestedPermission());

        // After the denial, each call asks for its own single permission with its own request
        // code.
        app.denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(PermissionsUtils.permissionCamera(activity));
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        assertEquals(PermissionsUtils.PERMISSION_CAMERA, asked.requestCode);

        assertFalse(PermissionsUtils.permissionStorage(activity));
        asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertEquals(PermissionsUtils.PERMISSION_WRITE_EXTERNAL_STORAGE, asked.requestCode);

        // the fragment form asks through the fragment, so the answer comes back to the fragment
        assertFalse(PermissionsUtils.permissionCamera(activity, fragment));
        // The request code is not compared here: a request made through a support Fragment carries
        // the fragment's index in its upper bits. The activity strips that index when it hands the
        // answer on, and the next steps check the result.
        asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PermissionsUtils.PERMISSION_CAMERA, fragment.resultCode);
    }

    @Test
    public void openSettingTellsWhatToDoAndOpensThisAppsDetails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsUtils.openSetting(activity);
        assertEquals("如果您需要打开该权限，请进入“权限”勾选", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.intent.getAction());
        // The data is "package:" plus the app's package name, so the settings screen opens on this
        // app's own page.
        assertEquals("package:com.example.ali", opened.intent.getDataString());
        assertEquals(44, opened.requestCode);
    }

    /** One toast is reused for every call; it closes 5 s after the latest call. */
    @Test
    public void oneSharedToastShowsTheLatestTextAndClosesFiveSecondsAfterTheLastCall() throws Exception {
        // a fresh process, as on a device: no toast made yet (earlier tests in this JVM may have closed one)
        Field shared = Toast.class.getDeclaredField("mToast");
        shared.setAccessible(true);
        shared.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // The ContextWrapper stands in for a screen, so the check below can show that the shared
        // toast keeps the application context instead.
        android.widget.Toast toast = Toast.makeText(new ContextWrapper(app), "一", Toast.LENGTH_SHORT);
        assertSame(app, ReflectionHelpers.getField(toast, "mContext")); // not the screen that asked first
        assertSame(toast, Toast.makeText(app, "二", Toast.LENGTH_LONG));
        // setGravity is static and acts on the one shared toast, which is why the toast fetched
        // earlier sees the change.
        Toast.setGravity(Gravity.TOP, 0, 40);
        assertEquals(Gravity.TOP, toast.getGravity());
        assertEquals(40, toast.getYOffset());

        // A resource id is resolved to its string and shown on the same toast object.
        Toast.msg(app, R.string.app_name);
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals(app.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        // Timing traced: 4.9 s after the first msg the toast is open. The second msg restarts the
        // 5 s count, so after another 4.9 s (9.8 s in all) it is still open. Only 0.2 s later, 5.1
        // s after the last call, is it cancelled.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        Toast.msg(app, "再见");
        assertEquals("再见", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(shadowOf(toast).isCancelled());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(toast).isCancelled());
    }
}
