/*
 * Robolectric tests of the my tab and the screens it opens. Each test first seeds users, posts,
 * likes and follows on the server through Host, then drives the real activities. openMyTab sets
 * the shared fields main and my, and title and opens read them, so openMyTab must run first. opens
 * follows a tap by building the activity named in the started intent. The error tests set an HTML
 * page on the server and clear it in finally, so a failing await does not leave later tests
 * reading that page.
 */
package com.example.ali.sns.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ali.Host;
import com.example.ali.R;
import com.example.ali.result.UserResult;
import com.example.ali.sns.bean.User;
import com.example.ali.util.AppConfig;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import snsserver.SnsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyInfoTest {
    /**
     * Set by openMyTab and read by title, opens and the restart in changesNameGenderAndAvatar;
     * before openMyTab they are null.
     */
    private ActivityController<SNSMainActivity> main;
    private View my;

    /** The my tab shows my name and leads to my posts, the posts I liked and the topics I follow. */
    @Test
    public void myTabListsMine() throws Exception {
        // The liked post belongs to another user so that the liked list and my posts show
        // different texts.
        int liked = Host.newPost(Host.signUp("别人"), 1, "被我赞的帖");
        int me = Host.signUp("我自己");
        Host.newPost(me, 1, "我发的帖");
        Host.like(me, liked);
        // Topic 4 is expected to appear as 游戏攻略 in the followed-topic list checked below.
        Host.follow(me, 4);
        openMyTab("我自己");
        opens(R.id.layoutMySend, "我发的帖");
        opens(R.id.layoutMyLikePosts, "被我赞的帖");
        opens(R.id.layoutMyLikeTopic, "游戏攻略");
    }

    /** An error page in place of the server's answer: my lists and my info say 请求异常. */
    @Test
    public void myScreensSayAnErrorPageFailed() throws Exception {
        SnsServer server = Host.setUp();
        server.page = "<html>502</html>";
        try {
            for (Class<? extends Activity> screen : Arrays.asList(MySendActivity.class, MyLikePostsActivity.class, MyLikeTopicActivity.class, MyInfoActivity.class)) {
                // Cleared for each screen, so the await sees this screen's toast and not the one
                // left by the previous screen.
                ShadowToast.reset();
                Robolectric.buildActivity(screen).setup();
                Host.await(() -> "请求异常".equals(ShadowToast.getTextOfLatestToast()));
            }
        } finally {
            server.page = null;
        }
    }

    /** A page of the posts I liked that failed to load comes on the next try. */
    @Test
    public void likedPageComesAfterAFailedLoad() throws Exception {
        int other = Host.signUp("别人"), me = Host.signUp("我");
        // Eleven liked posts: the first page holds 10 (awaited below), and the eleventh is left
        // for the next page.
        for (int i = 1; i <= 11; i++)
            Host.like(me, Host.newPost(other, 1, "赞" + i));
        RecyclerView list = Robolectric.buildActivity(MyLikePostsActivity.class).setup().get().findViewById(R.id.recyclerView);
        Host.await(() -> list.getAdapter().getItemCount() == 10);
        String port = System.getProperty("https.proxyPort");
        // Pointing the https proxy at a closed port makes the next page request fail. Evicting
        // pooled connections keeps an open connection from being reused past the broken proxy.
        System.setProperty("https.proxyPort", Host.closedPort());
        OkHttpUtils.getInstance().getOkHttpClient().connectionPool().evictAll();
        try {
            list.scrollBy(0, 100000);
            Host.await(() -> "请求异常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so that a failed await cannot leave later requests broken.
            System.setProperty("https.proxyPort", port);
        }
        // Scrolling up a little and then down again triggers load-more a second time. The count
        // reaching 11 shows that the failed page was requested again and not skipped.
        list.scrollBy(0, -10);
        list.scrollBy(0, 100000);
        Host.await(() -> list.getAdapter().getItemCount() == 11);
    }

    /** My info: a blank nickname is refused, name and gender change, a picked avatar is uploaded and shown. */
    @Test
    public void changesNameGenderAndAvatar() throws Exception {
        int me = Host.signUp("旧昵称");
        openMyTab("旧昵称");
        MyInfoActivity info = (MyInfoActivity) opens(R.id.ivPic, "旧昵称");
        assertEquals("男", ((TextView) info.findViewById(R.id.tvSex)).getText().toString());
        Host.tap(info.findViewById(R.id.layoutName));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.editText);
        // A single space counts as blank, so the check refuses it as well as an empty field.
        edit.setText(" ");
        Host.tap(dialog.findViewById(R.id.tvOK));
        assertEquals("请输入新昵称", ShadowToast.getTextOfLatestToast());
        edit.setText("新昵称");
        Host.tap(dialog.findViewById(R.id.tvOK));
        Host.await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // Option 1 of the gender picker shows 女, and the server stores it as gender 2, as checked
        // below.
        Host.pick(info, R.id.layoutSex, 1);
        assertEquals("女", ((TextView) info.findViewById(R.id.tvSex)).getText().toString());
        Host.await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));

        Host.pick(info, R.id.layoutPic, 1);
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        // The gallery answers with a 16x16 red JPEG. The app then starts a crop for result, which
        // the test answers next.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(SendTopicTest.image(null, 16, 16))));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // No cropper runs, so the test writes the cropped file itself at the path the crop intent
        // asked for, then returns RESULT_OK.
        SendTopicTest.image(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 16, 16);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Host.await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()) && SendTopicTest.red(info.findViewById(R.id.ivPic)));
        // The user is read back from the server, so the checks below cover what was saved and not
        // only what is shown.
        User user = new Gson().fromJson(Host.call(OkHttpUtils.get().url(AppConfig.URL_SNS_USERS_GET)
                .addParams("uid", "" + me).build()), UserResult.class).getData();
        assertEquals("新昵称", user.getName());
        assertEquals(2, user.getGender());
        assertTrue(user.getAvatar_url().startsWith(AppConfig.ROOT_SNS_IMG));

        // Cycling the main activity through stop and restart; the my tab is then expected to show
        // the saved name and the red avatar.
        main.pause().stop().restart().start().resume();
        final ImageView pic = my.findViewById(R.id.ivPic);
        Host.await(() -> title().equals("新昵称") && SendTopicTest.red(pic));
    }

    /**
     * Builds the main activity, taps the my tab, and waits until the header title equals name,
     * which means the user info has loaded.
     */
    private void openMyTab(String name) throws Exception {
        main = Robolectric.buildActivity(SNSMainActivity.class).setup();
        Host.tap(main.get().findViewById(R.id.rbMainMy));
        my = main.get().getSupportFragmentManager().findFragmentByTag("my").getView();
        Host.await(() -> title().equals(name));
    }

    private String title() {
        return ((TextView) my.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** Taps a row of the my tab and waits for the screen it opens to show the text. */
    @SuppressWarnings("unchecked")
    private Activity opens(int row, String shown) throws Exception {
        Host.tap(my.findViewById(row));
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        // The screen is built from the very intent the tap started, so its extras reach it; the
        // cast from Class.forName is what needs the unchecked suppression.
        final Activity screen = Robolectric.buildActivity((Class<? extends Activity>)
                Class.forName(next.getComponent().getClassName()), next).setup().get();
        Host.await(() -> Host.screenText(screen).contains(shown));
        return screen;
    }
}
