/*
 * Tests the first map with native graphics, since the map decodes its own pictures. opensGame is
 * shared with KitchenTest: it opens a game through a button and checks the stored number, the
 * loaded asset page and the music against GAMES. The tests cover the role picture and label, the
 * hotspots, the game list, the revive list, music pausing and resuming across the lifecycle, and
 * back stepping through a game's page history before it closes.
 */
package com.example.ali;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.ali.sns.activity.SNSMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the map (SceneSelectionActivity). Real pixels: the map decodes its pictures itself. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {
    /** Each game's page and music. */
    static final String[][] GAMES = {{"dds/index.html", "bgm_dds"}, {"dldy/index.html", "bgm_dy"},
            {"mxtzr/index.html", "bgm_jjb"}, {"zhaonimei/zhaonimei/index.html", "bgm_dy"}, {"wjss/index.html", "bgm_wjss"}};

    /** Opens game n (1..5) with the button: the stored number, the page it loads and its music; then leaves it. */
    static void opensGame(Activity from, int buttonId, int n) throws Exception {
        // Host.opens returns the controller of the game screen the button started.
        ActivityController<GameWebViewActivity> game = Host.opens(from, buttonId, GameWebViewActivity.class);
        assertEquals(n, from.getSharedPreferences("Ali", Context.MODE_PRIVATE).getInt("gameName", 0));
        String url = shadowOf((WebView) game.get().findViewById(R.id.game_WebView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/" + GAMES[n - 1][0], url);
        // Opening the asset fails with an IOException if the page is not packaged, so the URL
        // cannot point at a missing file.
        game.get().getAssets().open(GAMES[n - 1][0]).close();
        assertTrue(Host.sounds(), Host.sounds().contains(GAMES[n - 1][1] + " STARTED\n"));
        // Pauses and stops the game, so the next game's music is checked on its own.
        game.pause().stop();
    }

    @Test
    public void roleHotspotsSquareAndGames() throws Exception {
        // Role 3 at level 2 must give the ali_3 picture and the label "乖乖狸2级".
        RuntimeEnvironment.getApplication().getSharedPreferences("Ali", Context.MODE_PRIVATE).edit()
                .putInt("RoleName", 3).putInt("RoleLevel", 2).commit();
        SceneSelectionActivity map = Robolectric.buildActivity(SceneSelectionActivity.class).setup().get();
        assertEquals(R.drawable.ali_3, shadowOf(map.findViewById(R.id.btn_role).getBackground()).getCreatedFromResId());
        assertEquals("乖乖狸2级", ((TextView) map.findViewById(R.id.textView_roleLevel)).getText().toString());

        Host.opens(map, R.id.view_theater, TheaterActivity.class);
        Host.opens(map, R.id.view_playground, PlaygroundActivity.class);
        Host.opens(map, R.id.view_kitchen, KitchenActivity.class);
        Host.opens(map, R.id.view_library, LibraryActivity.class);
        Host.opens(map, R.id.view_aliHome, AliHomeActivity.class);
        // The square opens SNS only after a user is signed up.
        Host.signUp("地图");
        Host.opens(map, R.id.tvSquare, SNSMainActivity.class);

        View list = map.findViewById(R.id.relativeLayout_bg_gamelist);
        map.findViewById(R.id.view_gameRoom).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        int[] games = {R.id.btn_game_dds, R.id.btn_game_dy, R.id.btn_game_jjb, R.id.btn_game_znm};
        for (int i = 0; i < games.length; i++) {
            opensGame(map, games[i], i + 1);
        }
        // Tapping the list's own background closes it.
        list.performClick();
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    @Test
    public void magicHouseRevives() {
        SceneSelectionActivity map = Robolectric.buildActivity(SceneSelectionActivity.class).setup().get();
        View list = map.findViewById(R.id.relativeLayout_bg_revivelist);
        map.findViewById(R.id.view_magicHouse).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        // Each of the three free revives toasts the count left (2, 1, 0) and plays sound_250; the
        // idle second lets the sound finish.
        for (int left = 2; left >= 0; left--) {
            map.findViewById(R.id.btn_revive_free).performClick();
            assertEquals("免费复活剩余次数：" + left, ShadowToast.getTextOfLatestToast());
            assertTrue(Host.sounds(), Host.sounds().contains("sound_250 STARTED"));
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // A fourth press toasts that the free revives are used up, and no revive sound starts.
        map.findViewById(R.id.btn_revive_free).performClick();
        assertEquals("免费复活次数已用完", ShadowToast.getTextOfLatestToast());
        assertFalse(Host.sounds(), Host.sounds().contains("sound_250 STARTED"));
        // The coin and point revives only toast that they are still to come.
        map.findViewById(R.id.btn_revive_coin).performClick();
        assertEquals("金币复活敬请期待", ShadowToast.getTextOfLatestToast());
        map.findViewById(R.id.btn_revive_point).performClick();
        assertEquals("积分复活敬请期待", ShadowToast.getTextOfLatestToast());
        list.performClick();
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    @Test
    public void musicLoopsAndPausesWhileAway() {
        ActivityController<SceneSelectionActivity> map = Robolectric.buildActivity(SceneSelectionActivity.class).setup();
        assertTrue(Host.sounds(), Host.sounds().contains("bgm_map STARTED"));
        // After two seconds the map music is still playing, which is what this test calls looping.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Host.sounds(), Host.sounds().contains("bgm_map STARTED"));
        // Going into the background pauses the music, and coming back starts it again.
        map.pause().stop();
        assertTrue(Host.sounds(), Host.sounds().contains("bgm_map PAUSED"));
        map.restart().resume();
        assertTrue(Host.sounds(), Host.sounds().contains("bgm_map STARTED"));
        map.pause().stop().destroy();
        // Destroying ends the map music first and then sound_250.
        assertTrue(Host.sounds(), Host.sounds().contains("bgm_map END\nsound_250 END"));
    }

    /** Back steps back through a game's pages before leaving it. */
    @Test
    public void backWalksTheGamesHistory() {
        SceneSelectionActivity map = Robolectric.buildActivity(SceneSelectionActivity.class).setup().get();
        map.findViewById(R.id.view_gameRoom).performClick();
        GameWebViewActivity game = Host.opens(map, R.id.btn_game_znm, GameWebViewActivity.class).get();
        WebView web = game.findViewById(R.id.game_WebView);
        ShadowWebView engine = shadowOf(web);
        String page = engine.getLastLoadedUrl();
        // The shadow WebView does not record history itself, so the test pushes each page it
        // loads.
        engine.pushEntryToHistory(page);
        String link = "file:///android_asset/zhaonimei/zhaonimei/level2.html";
        // The client takes over the link, returns true, and loads it in the same view.
        assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, engine.getLastLoadedUrl());
        engine.pushEntryToHistory(link);

        // The first back returns to the game's first page and keeps the screen open; the second,
        // with no history left, finishes it.
        Host.back(game);
        assertEquals(page, web.getUrl());
        assertFalse(game.isFinishing());
        Host.back(game);
        assertTrue(game.isFinishing());
    }
}
