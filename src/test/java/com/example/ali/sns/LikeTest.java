/*
 * Checks that the like count and icon on a post card and on the post screen follow the server. A
 * helper taps the icon, waits until the count matches the server's expected answer, and then
 * checks the icon. On return, the card takes its state from the post screen, so it matches the
 * last toggle made there.
 */
package com.example.ali.sns;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.ali.Host;
import com.example.ali.R;
import com.example.ali.sns.activity.CommentsActivity;
import com.example.ali.sns.activity.SNSMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LikeTest {

    /** Like and unlike from a card and from the post screen; count and icon are the server's. */
    @Test
    public void likesFollowTheServer() throws Exception {
        int other = Host.signUp("乙"), me = Host.signUp("甲");
        int post = Host.newPost(other, 2, "赞我");
        Host.like(other, post);
        // Both users like the post first, so the signed-in user starts out liked and each tap
        // toggles the count between 2 and 1.
        Host.like(me, post);

        SNSMainActivity main = Robolectric.buildActivity(SNSMainActivity.class).setup().get();
        RecyclerView list = SnsSeed.list(main, "new");
        Host.await(() -> SnsSeed.card(list, 0) != null);
        View card = SnsSeed.card(list, 0);
        assertLikes(card, "2", R.mipmap.ic_good);
        like(card, "1", R.mipmap.ic_good_gray);
        like(card, "2", R.mipmap.ic_good);

        card.findViewById(R.id.layoutItem).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        CommentsActivity screen = Robolectric.buildActivity(CommentsActivity.class, open).setup().get();
        View detail = screen.findViewById(R.id.layoutDetail);
        Host.await(() -> detail.getVisibility() == View.VISIBLE);
        assertLikes(detail, "2", R.mipmap.ic_good);
        like(detail, "1", R.mipmap.ic_good_gray);
        like(detail, "2", R.mipmap.ic_good);
        like(detail, "1", R.mipmap.ic_good_gray);
        // back: the card takes the post screen's count and likes
        Host.back(screen);
        // Three toggles on the post screen leave the post unliked, and the card shows the same.
        assertLikes(SnsSeed.card(list, 0), "1", R.mipmap.ic_good_gray);
    }

    /** Taps the like icon; once the server has answered, the count and icon are the given ones. */
    private static void like(View parent, String count, int icon) throws Exception {
        Host.tap(parent.findViewById(R.id.ivLikes));
        // Waiting on the count rather than the icon lets the server's answer arrive before the
        // icon is compared.
        Host.await(() -> count.equals(likes(parent)));
        assertLikes(parent, count, icon);
    }

    private static String likes(View card) {
        return SnsSeed.text(card, R.id.tvLikesNum);
    }

    private static void assertLikes(View card, String count, int icon) {
        assertEquals(count, likes(card));
        // getCreatedFromResId tells which mipmap the icon was loaded from: ic_good when liked,
        // ic_good_gray when not.
        assertEquals(icon, shadowOf(((ImageView) card.findViewById(R.id.ivLikes)).getDrawable()).getCreatedFromResId());
    }
}
