/*
 * Robolectric tests of the topics tab of SNSMainActivity. They check the list of all topics and
 * the posts of followed topics under 最新 and 热门, and that tapping a topic opens it. They also check
 * that a 热门 answer arriving after the switch back to 最新 does not change the posts shown. The field
 * main is set in each test before before reads the screen text through it.
 */
package com.example.ali.sns.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ali.Host;
import com.example.ali.R;
import com.example.ali.sns.activity.SNSMainActivity;
import com.example.ali.sns.activity.TopicListDetailActivity;
import com.example.ali.util.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicsTabTest {
    private SNSMainActivity main;

    /** All topics; the posts of the topics I follow, newest or most liked first; a topic opens. */
    @Test
    public void showsTopicsAndFollowedPostsNewOrHot() throws Exception {
        int other = Host.signUp("作者");
        // Two posts in topic 6 and one in topic 2. Liking only the old post puts it first under 热门
        // and second under 最新.
        int old = Host.newPost(other, 6, "关注话题旧帖");
        Host.newPost(other, 6, "关注话题新帖");
        Host.newPost(other, 2, "别的话题帖");
        Host.like(other, old);
        // The reader follows topic 6 only, so the topic 2 post must not appear.
        Host.follow(Host.signUp("读者"), 6);
        main = Robolectric.buildActivity(SNSMainActivity.class).setup().get();
        main.findViewById(R.id.rbMainTopics).performClick();
        View page = main.getSupportFragmentManager().findFragmentByTag("topics").getView();
        // 意见反馈 is a topic name; waiting for it also makes sure the topic list has loaded.
        Host.await(() -> before("关注话题新帖", "关注话题旧帖") && Host.screenText(main).contains("意见反馈"));
        assertFalse(Host.screenText(main).contains("别的话题帖"));
        page.findViewById(R.id.rbHot).performClick();
        Host.await(() -> before("关注话题旧帖", "关注话题新帖") && Host.screenText(main).contains("意见反馈"));

        ((RecyclerView) page.findViewById(R.id.rvTopics)).getChildAt(5).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicListDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra(AppConfig.KEY_ID, 0));
    }

    /** A slow 热门 answer that comes after the switch back to 最新 is not added to the 最新 posts. */
    @Test
    public void slowAnswerOfTheLeftTabIsDropped() throws Exception {
        int other = Host.signUp("作者");
        Host.newPost(other, 6, "关注话题帖");
        Host.follow(Host.signUp("读者"), 6);
        final Object slow = new Object(); // while the test holds it, 热门 answers wait
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            // Requests whose path ends in /hot lock slow. All others lock a fresh object and never
            // wait.
            synchronized (chain.request().url().encodedPath().endsWith("/hot") ? slow : new Object()) {
                return chain.proceed(chain.request());
            }
        }).build());
        main = Robolectric.buildActivity(SNSMainActivity.class).setup().get();
        Host.tap(main.findViewById(R.id.rbMainTopics));
        View page = main.getSupportFragmentManager().findFragmentByTag("topics").getView();
        RecyclerView topics = page.findViewById(R.id.rvTopics), posts = page.findViewById(R.id.rvPosts);
        Host.await(() -> posts.getAdapter().getItemCount() == 1 && topics.getAdapter().getItemCount() > 0);
        // While slow is held, the 热门 request stays blocked; switching back to 最新 loads the single
        // post again.
        synchronized (slow) {
            Host.tap(page.findViewById(R.id.rbHot));
            Host.await(() -> topics.getAdapter().getItemCount() > 0);
            Host.tap(page.findViewById(R.id.rbNew));
            Host.await(() -> posts.getAdapter().getItemCount() == 1 && topics.getAdapter().getItemCount() > 0);
        }
        // Once slow is released, the test waits for the 热门 call to finish, so its late answer is
        // in before the count is checked.
        Host.await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals(1, posts.getAdapter().getItemCount());
    }

    /**
     * True when first is on screen above second. If second is missing, indexOf gives -1 and the
     * result is false.
     */
    private boolean before(String first, String second) {
        String s = Host.screenText(main);
        return s.contains(first) && s.indexOf(first) < s.indexOf(second);
    }
}
