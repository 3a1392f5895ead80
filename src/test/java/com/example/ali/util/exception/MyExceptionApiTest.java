package com.example.ali.util.exception;

import com.example.ali.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyExceptionApiTest {

    private static final String MINE = "com.example.ali.util.exception.MyException: ";

    /**
     * Both forms reach Bugly, which the app starts, as caught exceptions: in debug mode it logs each
     * report it records ("# CRASH TYPE: JAVA_CATCH", then the stack), here a MyException with the
     * message and, in the second form, the cause.
     */
    @Test
    public void logReportsAMyExceptionToBuglyAsCaught() throws Exception {
        new MyExceptionApi().log("狐狸不见了");
        new MyExceptionApi().log("玩具没有回应", new IllegalStateException("timeout"));
        Host.await(() -> report("玩具没有回应") != null && report("狐狸不见了") != null);
        String plain = report("狐狸不见了");
        assertNotNull(plain);
        assertFalse(plain.contains("Caused by"));
        assertTrue(report("玩具没有回应").contains("Caused by: java.lang.IllegalStateException: timeout"));
        int caught = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashReport")) {
            assertFalse(item.msg.contains("JAVA_CRASH"));
            caught += item.msg.equals("# CRASH TYPE: JAVA_CATCH") ? 1 : 0;
        }
        assertEquals(2, caught);
    }

    /** The stack Bugly recorded for the MyException with this message, or null. */
    private static String report(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashReport")) {
            if (item.msg.startsWith(MINE + message + "\n")) {
                return item.msg;
            }
        }
        return null;
    }
}
