package com.example.ali;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameWebViewTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    /**
     * The map's games load their page and music (MapTest checks every game's page); back steps back
     * through the game's pages before leaving. The map decodes its pictures as a device does.
     */
    @Test
    public void gamesLoadTheirPageAndMusicAndBackWalksTheHistory() throws Exception {
        SceneSelectionActivity map = Robolectric.buildActivity(SceneSelectionActivity.class).setup().get();
        map.findViewById(R.id.view_gameRoom).performClick();
        int[] buttons = {R.id.btn_game_dds, R.id.btn_game_jjb, R.id.btn_game_znm};
        String[] pages = {"dds/index.html", "mxtzr/index.html", "zhaonimei/zhaonimei/index.html"};
        String[] music = {"bgm_dds", "bgm_jjb", "bgm_dy"};
        ActivityController<GameWebViewActivity> controller = null;
        for (int i = 0; i < buttons.length; i++) {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            map.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(map).getNextStartedActivity();
            controller = Robolectric.buildActivity(GameWebViewActivity.class, next).setup();
            WebView web = controller.get().findViewById(R.id.game_WebView);
            assertEquals("file:///android_asset/" + pages[i], shadowOf(web).getLastLoadedUrl());
            assertTrue(Host.sounds(), Host.sounds().contains(music[i] + " STARTED\n"));
        }

        GameWebViewActivity game = controller.get();
        WebView web = game.findViewById(R.id.game_WebView);
        ShadowWebView engine = shadowOf(web);
        engine.pushEntryToHistory(engine.getLastLoadedUrl());
        String link = "file:///android_asset/zhaonimei/zhaonimei/level2.html";
        assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, engine.getLastLoadedUrl());
        engine.pushEntryToHistory(link);

        pressBack(game);
        assertEquals("file:///android_asset/" + pages[2], web.getUrl());
        assertFalse(game.isFinishing());
        pressBack(game);
        assertTrue(game.isFinishing());
    }

    private static void pressBack(GameWebViewActivity game) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
