package com.example.ali;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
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

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Call;
import snsserver.SnsServer;

/**
 * The host's part in the tests: the SNS server stand-in on loopback, media info for MediaPlayer,
 * waiting for answers that come back on the main thread, and reading what is on screen.
 */
public final class Host {
    private static SnsServer server;
    private static final List<ShadowMediaPlayer> players = new ArrayList<>();

    private Host() {
    }

    /** Starts the server stand-in once per run and gives MediaPlayer its media info. */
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
     * The launcher's entry for the app: of the manifest's MAIN/LAUNCHER activities, the one that
     * carries the app's own label (the command panel and the second map have labels of their own).
     */
    public static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(main, 0);
        for (ResolveInfo entry : entries) {
            if (entry.activityInfo.labelRes == 0) {
                return new Intent(main).setClassName(context, entry.activityInfo.name);
            }
        }
        throw new AssertionError("no launcher entry with the app's label among " + entries);
    }

    /** The launcher's entry (MAIN/LAUNCHER in the manifest) that starts the given activity, or null. */
    public static ResolveInfo launcherEntry(Class<?> activity) {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.equals(activity.getName())) {
                return entry;
            }
        }
        return null;
    }

    /** The visible texts on the screen, in layout order, one a line. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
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
        final String[] answer = new String[1];
        request.execute(new StringCallback() {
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

    /** A loopback port that nothing listens on (for a server out of reach). */
    public static String closedPort() throws java.io.IOException {
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        socket.close();
        return String.valueOf(socket.getLocalPort());
    }
}
