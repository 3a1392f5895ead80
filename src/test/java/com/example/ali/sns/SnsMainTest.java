/*
 * Tests navigation in SNSMainActivity. Four fragments tagged new, hot, topics and my are shown one
 * at a time by the bottom tabs and the new/hot switch, and a helper checks which one is visible
 * and whether the top bar is. A post is sent through SendTopicActivity, started for a result, and
 * the new list shows it only after that result is handed back. The second test leaves the screen
 * with answers still pending, then opens 我的 for a user the server lacks.
 */
package com.example.ali.sns;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.example.ali.Host;
import com.example.ali.R;
import com.example.ali.sns.activity.SNSMainActivity;
import com.example.ali.sns.activity.SendTopicActivity;
import com.example.ali.util.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import snsserver.SnsServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SnsMainTest {
    /**
     * Kept in a field so the tap and shown helpers act on the activity the current test built.
     */
    private SNSMainActivity main;

    /** Bottom tabs and new/hot switch pages; a post sent from the top bar shows on the new page. */
    @Test
    public void tabsSwitchPagesAndASentPostShowsInTheNewList() throws Exception {
        Host.newPost(Host.signUp("主页"), 2, "旧帖");
        main = Robolectric.buildActivity(SNSMainActivity.class).setup().get();
        shown("new", View.VISIBLE);
        final RecyclerView list = SnsSeed.list(main, "new");
        Host.await(() -> SnsSeed.card(list, 0) != null);
        tap(R.id.rbMainHot);
        shown("hot", View.VISIBLE);
        tap(R.id.rbMainTopics);
        shown("topics", View.GONE);
        tap(R.id.rbMainMy);
        shown("my", View.GONE);
        tap(R.id.rbMainHome);
        // Home brings back whichever of new and hot was chosen last, hot here, rather than the new
        // page.
        shown("hot", View.VISIBLE);
        tap(R.id.tvMainSend);
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SendTopicActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(AppConfig.REQUEST_CODE_SEND, next.requestCode);
        SendTopicActivity send = Robolectric.buildActivity(SendTopicActivity.class, next.intent).setup().get();
        final String text = "新帖" + System.nanoTime();
        ((EditText) send.findViewById(R.id.edContent)).setText(text);
        send.findViewById(R.id.btnCustom).performClick();
        Host.await(send::isFinishing);
        // The list has not reloaded yet; the sent post appears only after the result reaches the
        // main screen.
        assertNotEquals(text, content(list));
        shadowOf(main).receiveResult(next.intent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        // Idling the main looper runs the result handling, which switches back to the new page.
        shadowOf(getMainLooper()).idle();
        shown("new", View.VISIBLE);
        Host.await(() -> text.equals(content(list)));

        tap(R.id.tvMainBack);
        assertTrue(main.isFinishing());
    }

    /** 我的 asks for the user: leaving before the answer, or a refusal (a user the server lacks), crashes nothing. */
    @Test
    public void myPageSurvivesALateAnswerAndARefusal() throws Exception {
        SnsServer server = Host.setUp();
        Host.signUp("我");
        ActivityController<SNSMainActivity> left;
        synchronized (server) { // the stand-in answers under this lock: the answers come after the leave
            left = Robolectric.buildActivity(SNSMainActivity.class).setup();
            left.pause().stop().destroy();
        }
        // A saved user whose uid the server does not know, so the 我的 request is refused.
        Host.saveUser("{\"code\":0,\"data\":{\"uid\":999999}}");
        main = Robolectric.buildActivity(SNSMainActivity.class).setup().get();
        tap(R.id.rbMainMy);
        // The test passes once every OkHttp call has finished without the app crashing.
        Host.await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    private void tap(int id) {
        Host.tap(main.findViewById(id));
    }

    private void shown(String tag, int topBar) {
        FragmentManager fm = main.getSupportFragmentManager();
        for (String t : new String[]{"new", "hot", "topics", "my"})
            assertEquals(t, !t.equals(tag), fm.findFragmentByTag(t).isHidden());
        assertEquals(topBar, main.findViewById(R.id.layoutMainTop).getVisibility());
    }

    private static String content(RecyclerView list) {
        View card = SnsSeed.card(list, 0);
        return card == null ? null : SnsSeed.text(card, R.id.tvContent);
    }
}
