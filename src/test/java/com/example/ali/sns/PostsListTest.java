/*
 * Seeds thirteen posts from two users, one of them with pictures, comments and likes, then checks
 * the newest list in SNSMainActivity. The checks cover a first page of ten, the card layout, the
 * next page loading at the end of the list, and a refresh that returns the list to ten. It then
 * switches to the hot list and checks that the liked post ranks above the later one.
 */
package com.example.ali.sns;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.ali.Host;
import com.example.ali.R;
import com.example.ali.sns.activity.SNSMainActivity;
import com.example.ali.sns.fragment.HomeNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostsListTest {

    /** Newest and hot lists: first page, the card's parts, more at the end, pull to refresh. */
    @Test
    public void listsShowCardsPageByPageAndRefresh() throws Exception {
        String n = "" + System.nanoTime();
        int other = Host.signUp("乙" + n), third = Host.signUp("丙" + n), me = Host.signUp("甲" + n);
        for (int i = 0; i < 11; i++)
            Host.newPost(other, 2, "帖" + i + n);
        int pic = Host.newPost(other, 2, "图" + n);
        SnsSeed.pictures(other, pic, 4, new byte[]{1});
        int first = SnsSeed.comment(me, pic, "一", 0);
        SnsSeed.comment(other, pic, "二", first);
        for (int i = 0; i < 3; i++)
            SnsSeed.comment(me, pic, "三", 0);
        for (int uid : new int[]{other, third, me})
            Host.like(uid, pic);
        // Posted last, so it leads the newest list, with the picture post second.
        Host.newPost(third, 2, "后" + n);

        SNSMainActivity main = Robolectric.buildActivity(SNSMainActivity.class).setup().get();
        RecyclerView list = SnsSeed.list(main, "new");
        // A page holds ten posts, and the wait ends once the first page is in.
        Host.await(() -> list.getAdapter().getItemCount() == 10);
        View card = SnsSeed.card(list, 0);
        assertEquals("后" + n, SnsSeed.text(card, R.id.tvContent));
        assertEquals(View.GONE, card.findViewById(R.id.layoutPic).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.layoutComments).getVisibility());
        card = SnsSeed.card(list, 1);
        // The counts are 0 views, 5 comments and 3 likes. The card previews only four of the five
        // comments, and the reply shows both names joined by 回复.
        assertEquals("晒晒我的阿狸\n乙" + n + "\n刚刚\n图" + n + "\n0\n5\n3\n甲" + n + "：一\n乙" + n + " 回复 甲" + n
                + "：二\n甲" + n + "：三\n甲" + n + "：三\n", Host.texts(card));
        ViewGroup pics = card.findViewById(R.id.layoutPic);
        for (int i = 0; i < 9; i++)
            assertEquals(i < 4 ? View.VISIBLE : View.GONE, pics.getChildAt(i).getVisibility());
        assertEquals(R.mipmap.ic_good, shadowOf(((ImageView) card.findViewById(R.id.ivLikes)).getDrawable()).getCreatedFromResId());
        View reply = ((ViewGroup) card.findViewById(R.id.layoutComments)).getChildAt(1);
        SnsSeed.tapText(reply, "乙" + n);
        assertEquals(other, SnsSeed.homeOpened(main));
        SnsSeed.tapText(reply, "甲" + n);
        assertEquals(me, SnsSeed.homeOpened(main));

        // scrolled to its end, the list asks for the next page
        list.scrollBy(0, 100000);
        Host.await(() -> list.getAdapter().getItemCount() > 12);
        // Index 12 holds the oldest seeded post: after 后 and 图 come 帖10 down to 帖0, which lands
        // past the first page.
        assertEquals("帖0" + n, SnsSeed.text(SnsSeed.card(list, 12), R.id.tvContent));

        Host.newPost(third, 2, "新" + n);
        HomeNewFragment.layoutRefresh.startRefresh();
        // A refresh reloads only the first page, dropping the list back to ten items with the new
        // post on top.
        Host.await(() -> list.getAdapter().getItemCount() == 10 && ("新" + n).equals(SnsSeed.text(SnsSeed.card(list, 0), R.id.tvContent)));

        // hot: most liked first
        main.findViewById(R.id.rbMainHot).performClick();
        RecyclerView hot = SnsSeed.list(main, "hot");
        Host.await(() -> hot.getAdapter().getItemCount() == 10);
        // The picture post has three likes and 后 has none, so a most-liked-first order puts the
        // picture post earlier.
        assertTrue(indexOf(hot, "图" + n) < indexOf(hot, "后" + n));
    }

    /**
     * Returns the list index of the card with this content, or the item count when no card
     * matches.
     */
    private static int indexOf(RecyclerView list, String content) {
        int i = 0;
        while (i < list.getAdapter().getItemCount() && !content.equals(SnsSeed.text(SnsSeed.card(list, i), R.id.tvContent)))
            i++;
        return i;
    }
}
