package com.example.ali.sns;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.ali.Host;
import com.example.ali.R;
import com.example.ali.sns.activity.CommentsActivity;
import com.example.ali.sns.activity.PicShowActivity;
import com.example.ali.sns.activity.SNSMainActivity;
import com.example.ali.util.AppConfig;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /** The post screen shows the post, its pictures and all comments; back puts the counts in the card. */
    @Test
    public void readingAPostCountsAViewAndBackUpdatesItsCard() throws Exception {
        String n = "" + System.nanoTime();
        int other = Host.signUp("乙" + n), me = Host.signUp("甲" + n);
        int post = Host.newPost(other, 2, "读" + n);
        SnsSeed.pictures(other, post, 2, new byte[]{1});
        // The inner call returns the new comment's id, and the outer call answers it, so row 1
        // becomes the other user's reply to me; 0 means a plain comment.
        SnsSeed.comment(other, post, "答", SnsSeed.comment(me, post, "问", 0));
        for (int i = 0; i < 4; i++)
            SnsSeed.comment(me, post, "评", 0);

        SNSMainActivity main = Robolectric.buildActivity(SNSMainActivity.class).setup().get();
        RecyclerView list = SnsSeed.list(main, "new");
        Host.await(() -> SnsSeed.card(list, 0) != null);
        SnsSeed.card(list, 0).findViewById(R.id.layoutItem).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(post, open.getIntExtra(AppConfig.KEY_ID, 0));
        CommentsActivity screen = Robolectric.buildActivity(CommentsActivity.class, open).setup().get();
        View detail = screen.findViewById(R.id.layoutDetail);
        Host.await(() -> detail.getVisibility() == View.VISIBLE);
        String head = "晒晒我的阿狸\n乙" + n + "\n刚刚\n读" + n + "\n";
        // After the header come the counts: views, then comments, then likes. Opening the post
        // counts one view, and there are six comments (two seeded, four more) and no likes.
        assertEquals(head + "1\n6\n0\n", Host.texts(detail));
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        assertEquals(6, rows.getAdapter().getItemCount());
        // A reply row reads the time, the author, then 回复 and the answered user's name before the
        // text.
        assertEquals("刚刚\n乙" + n + "\n回复 甲" + n + "：答\n", Host.texts(SnsSeed.card(rows, 1)));
        ViewGroup pics = screen.findViewById(R.id.layoutPic);
        // There are nine picture slots, and only as many are visible as the post has pictures, two
        // here.
        for (int i = 0; i < 9; i++)
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, pics.getChildAt(i).getVisibility());
        pics.getChildAt(1).performClick();
        Intent pictures = shadowOf(screen).getNextStartedActivity();
        assertEquals(PicShowActivity.class.getName(), pictures.getComponent().getClassName());
        // The picture screen receives the tapped thumbnail's index, so it opens at picture 1.
        assertEquals(1, pictures.getIntExtra(AppConfig.KEY_INDEX, 0));

        // pulled down, it reloads: a view more and a comment made meanwhile
        SnsSeed.comment(other, post, "新", 0);
        ((TwinklingRefreshLayout) screen.findViewById(R.id.layoutRefresh)).startRefresh();
        Host.await(() -> rows.getAdapter().getItemCount() == 7);
        assertEquals(head + "2\n7\n0\n", Host.texts(detail));
        Host.back(screen);
        // The list card now shows the reloaded counts, followed by the preview of the first
        // comment.
        assertTrue(Host.texts(SnsSeed.card(list, 0)).startsWith(head + "2\n7\n0\n甲" + n + "：问\n"));
    }

    /** Empty text and replies to oneself are refused; a reply shows as 回复 X and its names link homes. */
    @Test
    public void commentsAndReplies() throws Exception {
        String n = "" + System.nanoTime();
        int other = Host.signUp("乙" + n), me = Host.signUp("甲" + n);
        int post = Host.newPost(other, 2, "评我");
        SnsSeed.comment(other, post, "你好", 0);
        // One comment from each user: row 0 is the other user's and row 1 is mine, which the reply
        // checks below rely on.
        SnsSeed.comment(me, post, "我的", 0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra(AppConfig.KEY_ID, post);
        CommentsActivity screen = Robolectric.buildActivity(CommentsActivity.class, open).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        Host.await(() -> rows.getAdapter().getItemCount() == 2);
        View box = screen.findViewById(R.id.layoutEdComments);
        EditText text = screen.findViewById(R.id.edComments);

        Host.tap(screen.findViewById(R.id.ivComments));
        assertEquals(View.VISIBLE, box.getVisibility());
        // Sending with an empty box is refused with a toast.
        Host.tap(screen.findViewById(R.id.tvSend));
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        text.setText("第一");
        Host.tap(screen.findViewById(R.id.tvSend));
        Host.await(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, box.getVisibility());

        // Tapping one's own comment gives a toast and leaves the input box closed.
        Host.tap(SnsSeed.card(rows, 1).findViewById(R.id.layoutItem));
        assertEquals("不能回复自己哦", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, box.getVisibility());
        // Tapping the other user's comment opens the box with a hint naming the user being
        // answered.
        Host.tap(SnsSeed.card(rows, 0).findViewById(R.id.layoutItem));
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("回复 乙" + n, text.getHint().toString());
        text.setText("回你");
        Host.tap(screen.findViewById(R.id.tvSend));
        Host.await(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The header's comment count follows the new rows: two seeded plus two sent.
        assertEquals("4", SnsSeed.text(screen.findViewById(R.id.layoutDetail), R.id.tvCommentsNum));
        View row = SnsSeed.card(rows, 3);
        assertEquals("刚刚\n甲" + n + "\n回复 乙" + n + "：回你\n", Host.texts(row));
        // Tapping the answered name inside the reply opens that user's home, while the avatar
        // opens the writer's home.
        SnsSeed.tapText(row.findViewById(R.id.tvComments), "乙" + n);
        assertEquals(other, SnsSeed.homeOpened(screen));
        row.findViewById(R.id.ivPic).performClick();
        assertEquals(me, SnsSeed.homeOpened(screen));
    }
}
