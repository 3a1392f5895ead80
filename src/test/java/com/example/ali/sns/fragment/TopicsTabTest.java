package com.example.ali.sns.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ali.Host;
import com.example.ali.R;
import com.example.ali.sns.activity.SNSMainActivity;
import com.example.ali.sns.activity.TopicListDetailActivity;
import com.example.ali.util.AppConfig;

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
        Host.setUp();
        int other = Host.signUp("作者");
        int old = Host.newPost(other, 6, "关注话题旧帖");
        Host.newPost(other, 6, "关注话题新帖");
        Host.newPost(other, 2, "别的话题帖");
        Host.like(other, old);
        Host.follow(Host.signUp("读者"), 6);
        main = Robolectric.buildActivity(SNSMainActivity.class).setup().get();
        main.findViewById(R.id.rbMainTopics).performClick();
        View page = main.getSupportFragmentManager().findFragmentByTag("topics").getView();
        Host.await(() -> before("关注话题新帖", "关注话题旧帖") && Host.screenText(main).contains("意见反馈"));
        assertFalse(Host.screenText(main).contains("别的话题帖"));
        page.findViewById(R.id.rbHot).performClick();
        Host.await(() -> before("关注话题旧帖", "关注话题新帖") && Host.screenText(main).contains("意见反馈"));

        ((RecyclerView) page.findViewById(R.id.rvTopics)).getChildAt(5).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicListDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra(AppConfig.KEY_ID, 0));
    }

    private boolean before(String first, String second) {
        String s = Host.screenText(main);
        return s.contains(first) && s.indexOf(first) < s.indexOf(second);
    }
}
