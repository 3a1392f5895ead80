package com.example.ali;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltaria.cutils.SPUtils;
import com.example.ali.sns.result.PostsResult;
import com.example.ali.util.AppConfig;
import com.google.gson.Gson;
import com.example.ali.util.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.Call;
import snsserver.SnsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in the tests: the SNS server stand-in on loopback, media info for MediaPlayer,
 * waiting for answers that come back on the main thread, a user's taps, and reading what is on screen.
 */
public final class Host {
    private static SnsServer server;
    private static final List<ShadowMediaPlayer> players = new ArrayList<>();

    private Host() {
    }

    /**
     * Starts the server stand-in once per sandbox (points the proxies at it) and gives MediaPlayer its
     * media info. TestAliApplication calls it as each test's app starts.
     */
    public static SnsServer setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(300, 0);
            }
        });
        players.clear();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        if (server == null) {
            server = SnsServer.start();
        } else {
            server.use();
        }
        return server;
    }

    /** The raw sounds the app has opened since setUp, one "name STATE" a line, e.g. "sound_59 STARTED". */
    public static String sounds() {
        StringBuilder out = new StringBuilder();
        for (ShadowMediaPlayer player : players) {
            int res = player.getSourceResId();
            out.append(res == 0 ? String.valueOf(player.getSourceUri())
                    : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(res))
                    .append(' ').append(player.getState()).append('\n');
        }
        return out.toString();
    }

    /** Runs the main looper until the condition holds (answers from the server come on it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The launcher's entry (MAIN/LAUNCHER in the manifest) with the given label; for null, the one
     * that carries the app's own label (the command panel and the second map have labels of their own).
     */
    public static Intent launcherIntent(String label) {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(main, 0);
        for (ResolveInfo entry : entries) {
            if (label == null ? entry.activityInfo.labelRes == 0
                    : label.contentEquals(entry.loadLabel(context.getPackageManager()))) {
                return new Intent(main).setClassName(context, entry.activityInfo.name);
            }
        }
        throw new AssertionError("no launcher entry labelled " + label + " among " + entries);
    }

    /** Taps the view, checks that it starts the screen and builds that screen from the intent. */
    public static <T extends Activity> ActivityController<T> opens(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** A tap; the looper then runs, as between a user's taps (ButterKnife lets one click in at a time). */
    public static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the row and picks the item of the list dialog it opens. */
    public static void pick(Activity activity, int row, int item) {
        tap(activity.findViewById(row));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
        ShadowLooper.idleMainLooper();
    }

    /** The back key, pressed and let go. */
    public static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    /** The visible texts on the screen once the main looper has run 50 ms on (lists and pictures post their work). */
    public static String screenText(Activity activity) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible texts under the view, in layout order, one a line. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Draws the screen into a PNG (real pixels under @GraphicsMode(NATIVE)). */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
    }

    /** Saves a signin answer as the app does after a login, so the app starts signed in. */
    public static void saveUser(String response) {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.put(AppConfig.FILE_USER, context, AppConfig.FILE_KEY_USER, response);
    }

    /** Runs a request through the app's client (which keeps the session) and returns its answer. */
    public static String call(RequestCall request) throws Exception {
        return answer(request::execute);
    }

    /** Asks with a callback and returns the answer once it has come (an error as "error: ..."). */
    public static String answer(Consumer<StringCallback> ask) throws Exception {
        final String[] answer = new String[1];
        ask.accept(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                answer[0] = "error: " + e;
            }

            @Override
            public void onResponse(String response, int id) {
                answer[0] = response;
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    /** Signs up a new user by the server's signup (opening its session), saves the answer; its uid. */
    public static int signUp(String name) throws Exception {
        saveUser(call(OkHttpUtils.post().url(AppConfig.URL_REGISTER).addParams("source_uid", "t" + System.nanoTime())
                .addParams("source", "phone").addParams("name", name).addParams("gender", "1")
                .addParams("avatar_url", "").build()));
        return UserUtils.getUID(RuntimeEnvironment.getApplication());
    }

    /** Seeds a text post by uid in a topic; its id. */
    public static int newPost(int uid, int topicId, String content) throws Exception {
        String answer = call(OkHttpUtils.post().url(AppConfig.URL_SNS_POSTS_NEW).addParams("uid", String.valueOf(uid))
                .addParams("topic_id", String.valueOf(topicId)).addParams("content", content).build());
        return new Gson().fromJson(answer, PostsResult.class).getData().getId();
    }

    /** uid likes the post (or, if they did, no longer). */
    public static void like(int uid, int postId) throws Exception {
        call(OkHttpUtils.get().url(AppConfig.URL_SNS_POSTS_LIKE_DO).addParams("uid", "" + uid)
                .addParams("post_id", "" + postId).build());
    }

    /** uid follows the topic. */
    public static void follow(int uid, int topicId) throws Exception {
        call(OkHttpUtils.get().url(AppConfig.URL_SNS_TOPICS_FOLLOW).addParams("uid", "" + uid)
                .addParams("topic_id", "" + topicId).build());
    }

    /** A loopback port that nothing listens on (for a server out of reach). */
    public static String closedPort() {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return String.valueOf(socket.getLocalPort());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
