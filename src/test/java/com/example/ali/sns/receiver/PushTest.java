/*
 * Robolectric test of the push receiver. It sends the notification-opened broadcast with a JSON
 * extras string. With code 1 no activity is started. With code 2 CommentsActivity is started, and
 * it must show the post named by post_id.
 */
package com.example.ali.sns.receiver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.example.ali.Host;
import com.example.ali.sns.activity.CommentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** An opened notification with code 2 opens that post's comments; other codes open nothing. */
    @Test
    public void openedNotificationOpensThePost() throws Exception {
        int postId = Host.newPost(Host.signUp("推送"), 1, "有新评论的帖子");
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(opened("{\"code\":1,\"post_id\":" + postId + "}"));
        // Idling the main looper runs the receiver before the started activity is checked.
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(opened("{\"code\":2,\"post_id\":" + postId + "}"));
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), next.getComponent().getClassName());
        // Building the screen from the started intent carries the post id extra, so the post's
        // text must load.
        final Activity post = Robolectric.buildActivity(CommentsActivity.class, next).setup().get();
        Host.await(() -> Host.screenText(post).contains("有新评论的帖子"));
    }

    /**
     * Uses the action and extra key that the receiver reads, with the JSON as the extra's value.
     */
    private static Intent opened(String extras) {
        return new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extras);
    }
}
