/*
 * Robolectric tests of TopicListDetailActivity, opened with topic 5 in AppConfig.KEY_ID. One test
 * covers the paging of the topic's posts and how follow and unfollow change the button text and
 * the follower count. The other expects two failed requests, each with a 请求异常 toast, when the
 * server answers with an HTML page.
 */
package com.example.ali.sns.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.ali.Host;
import com.example.ali.R;
import com.example.ali.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import snsserver.SnsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

    /** A topic's posts, newest first and paged; follow and unfollow turn the button and the count. */
    @Test
    public void listsPostsAndFollows() throws Exception {
        int other = Host.signUp("先关注的人");
        // Another user follows topic 5 first, so the count is at least 1 before the test's own
        // follow.
        Host.follow(other, 5);
        // Eleven posts: 10 on the first page and one more after scrolling to the end.
        for (int i = 1; i <= 11; i++)
            Host.newPost(other, 5, "新人帖" + i);
        Host.signUp("我");
        final TopicListDetailActivity topic = Robolectric.buildActivity(TopicListDetailActivity.class,
                new Intent().putExtra(AppConfig.KEY_ID, 5)).setup().get();
        final TextView name = topic.findViewById(R.id.tvName), follow = topic.findViewById(R.id.tvFollow),
                num = topic.findViewById(R.id.tvNum);
        final RecyclerView list = topic.findViewById(R.id.recyclerView);
        Host.await(() -> "新人报到".equals(name.getText().toString()) && list.getAdapter().getItemCount() == 10);
        assertEquals("+ 关注", follow.getText().toString());
        // The label is stripped to read the number, e.g. "关注人数：3" gives 3. After follow the text
        // must read count + 1, and after unfollow count again.
        int count = Integer.parseInt(num.getText().toString().replace("关注人数：", ""));
        assertTrue(count >= 1);
        Host.await(() -> Host.screenText(topic).contains("新人帖11"));
        list.scrollBy(0, 100000);
        Host.await(() -> list.getAdapter().getItemCount() > 10);
        // Brings position 10, the oldest post, on screen so that its text is drawn.
        list.scrollToPosition(10);
        // The newline keeps 新人帖1 from matching 新人帖10 or 新人帖11.
        Host.await(() -> Host.screenText(topic).contains("新人帖1\n"));

        follow.performClick();
        Host.await(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("关注人数：" + (count + 1), num.getText().toString());
        follow.performClick();
        Host.await(() -> "+ 关注".equals(follow.getText().toString()));
        assertEquals("关注人数：" + count, num.getText().toString());
    }

    /** An error page in place of the server's answers (posts, topic) says 请求异常. */
    @Test
    public void saysAnErrorPageFailed() throws Exception {
        SnsServer server = Host.setUp();
        server.page = "<html>502</html>";
        try {
            Robolectric.buildActivity(TopicListDetailActivity.class, new Intent().putExtra(AppConfig.KEY_ID, 5)).setup();
            // Both requests, posts and topic, fail and toast. Waiting for two toasts keeps the
            // second one from arriving after the assertion.
            Host.await(() -> ShadowToast.shownToastCount() == 2);
            assertEquals("请求异常", ShadowToast.getTextOfLatestToast());
        } finally {
            server.page = null;
        }
    }
}
