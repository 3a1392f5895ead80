package com.example.ali.sns;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ali.Host;
import com.example.ali.R;
import com.example.ali.sns.activity.PersonalHomeActivity;
import com.example.ali.sns.activity.SNSMainActivity;
import com.example.ali.util.AppConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Server data made through the API with the app's client, and the cards of a post list. */
final class SnsSeed {
    /** Uploads n pictures to the post; the file sent holds the bytes given. */
    static void pictures(int uid, int postId, int n, byte[] bytes) throws Exception {
        File file = File.createTempFile("pic", ".png");
        Files.write(file.toPath(), bytes);
        PostFormBuilder b = OkHttpUtils.post().url(AppConfig.URL_SNS_POSTS_UPLOAD).addParams("uid", "" + uid)
                .addParams("post_id", "" + postId);
        for (int i = 0; i < n; i++)
            b.addFile("files", "p.png", file);
        Host.call(b.build());
    }

    static int comment(int uid, int postId, String content, int replyId) throws Exception {
        return data(Host.call(OkHttpUtils.post().url(AppConfig.URL_SNS_POSTS_COMMENTS_NEW).addParams("uid", "" + uid)
                .addParams("post_id", "" + postId).addParams("content", content)
                .addParams("reply_id", "" + replyId).build())).get("id").getAsInt();
    }

    private static JsonObject data(String answer) {
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data");
    }

    /** The post list of the home page "new" or "hot". */
    static RecyclerView list(SNSMainActivity main, String tag) {
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recyclerView);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The list's card at position, after scrolling it into view and laying the list out. */
    static View card(RecyclerView list, int position) {
        shadowOf(getMainLooper()).idle();
        list.scrollToPosition(position);
        View root = list.getRootView();
        root.measure(makeMeasureSpec(root.getWidth(), EXACTLY), makeMeasureSpec(root.getHeight(), EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the part of the text (a name link). */
    static void tapText(View view, String part) {
        CharSequence text = ((TextView) view).getText();
        int at = text.toString().indexOf(part);
        ((Spanned) text).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }

    /** The uid whose home the activity opened last. */
    static int homeOpened(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalHomeActivity.class.getName(), next.getComponent().getClassName());
        return next.getIntExtra(AppConfig.KEY_ID, -1);
    }
}
