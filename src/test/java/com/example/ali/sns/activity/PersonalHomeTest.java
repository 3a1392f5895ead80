/*
 * Robolectric tests of PersonalHomeActivity, opened with a uid in AppConfig.KEY_ID. One test
 * checks the header fields and the paging of that user's posts. The other checks the 请求异常 toast
 * when the server answers with an HTML page, which is cleared again in finally.
 */
package com.example.ali.sns.activity;

import android.app.Activity;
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

@RunWith(RobolectricTestRunner.class)
public class PersonalHomeTest {

    /** Another user's home: the header from their posts, their posts newest first, a page more at the end. */
    @Test
    public void showsTheUsersPostsPaged() throws Exception {
        int uid = Host.signUp("主人");
        // Twelve posts fill two pages, 10 and 2. Newest comes first, so 第12帖 is shown at the top.
        for (int i = 1; i <= 12; i++)
            Host.newPost(uid, 1, "第" + i + "帖");
        Host.signUp("访客");
        final Activity home = Robolectric.buildActivity(PersonalHomeActivity.class,
                new Intent().putExtra(AppConfig.KEY_ID, uid)).setup().get();
        final RecyclerView list = home.findViewById(R.id.recyclerView);
        Host.await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("主人", ((TextView) home.findViewById(R.id.tvName)).getText().toString());
        assertEquals("男", ((TextView) home.findViewById(R.id.tvSex)).getText().toString());
        Host.await(() -> Host.screenText(home).contains("第12帖"));

        list.scrollBy(0, 100000);
        // One scroll to the end loads the second page: 10 + 2 = 12 items.
        Host.await(() -> list.getAdapter().getItemCount() == 12);
        list.scrollBy(0, 100000);
        // The trailing newline separates 第1帖 from 第10帖, 第11帖 and 第12帖, which all begin with it.
        Host.await(() -> Host.screenText(home).contains("第1帖\n"));
    }

    /** An error page in place of the server's answer says 请求异常. */
    @Test
    public void saysAnErrorPageFailed() throws Exception {
        SnsServer server = Host.setUp();
        server.page = "<html>502</html>";
        try {
            // uid 1 only starts the screen; with the error page in place, the request fails
            // whatever the id.
            Robolectric.buildActivity(PersonalHomeActivity.class, new Intent().putExtra(AppConfig.KEY_ID, 1)).setup();
            Host.await(() -> "请求异常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.page = null;
        }
    }
}
