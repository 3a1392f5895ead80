/*
 * Opens the second map from its launcher entry and checks the role label, the delayed SNS entry,
 * every hotspot's target screen, the game numbers stored by the game list, and the sounds ended on
 * destroy. Role data is written to the "Ali" preferences before the map is built, and a user is
 * signed up before the SNS entry is opened.
 */
package com.example.ali;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.ali.sns.activity.SNSMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: the second map (SceneSelection6Activity), started from its own launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class Map6Test {

    @Test
    public void roleSnsEntryScenesAndGames() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the map's onCreate reads role 2 at level 5, shown as
        // "哈哈狸5级".
        app.getSharedPreferences("Ali", Context.MODE_PRIVATE).edit()
                .putInt("RoleName", 2).putInt("RoleLevel", 5).commit();
        // The launcher entry labelled 地图二 must resolve to SceneSelection6Activity itself.
        Intent entry = Host.launcherIntent("地图二");
        assertEquals(SceneSelection6Activity.class.getName(), entry.getComponent().getClassName());
        ActivityController<SceneSelection6Activity> controller = Robolectric.buildActivity(SceneSelection6Activity.class, entry).setup();
        SceneSelection6Activity map = controller.get();
        assertEquals("哈哈狸5级", ((TextView) map.findViewById(R.id.textView_roleLevel)).getText().toString());

        View sns = map.findViewById(R.id.view_aliSNS);
        // The SNS entry becomes visible only after a delay, hence the wait.
        Host.await(() -> sns.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, map.findViewById(R.id.view_aliSNS_1).getVisibility());
        // Signs up a user before the SNS entry is opened.
        Host.signUp("地图二");
        Host.opens(map, R.id.view_aliSNS, SNSMainActivity.class);

        // Each hotspot and its _1 twin must open the same screen.
        Host.opens(map, R.id.view_theater, TheaterActivity.class);
        Host.opens(map, R.id.view_playground, PlaygroundActivity.class);
        Host.opens(map, R.id.view_playground_1, PlaygroundActivity.class);
        Host.opens(map, R.id.view_kitchen, KitchenActivity.class);
        Host.opens(map, R.id.view_magicHouse, MagicHouseActivity.class);
        Host.opens(map, R.id.view_library, LibraryActivity.class);
        Host.opens(map, R.id.view_library_1, LibraryActivity.class);
        Host.opens(map, R.id.view_aliHome, AliHomeActivity.class);
        Host.opens(map, R.id.view_aliHome_1, AliHomeActivity.class);

        // each game button stores its number for the game screen (MapTest checks what that number opens)
        map.findViewById(R.id.view_gameRoom).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.relativeLayout_bg_gamelist).getVisibility());
        int[] games = {R.id.btn_game_dds, R.id.btn_game_dy, R.id.btn_game_jjb, R.id.btn_game_znm};
        for (int i = 0; i < games.length; i++) {
            Host.opens(map, games[i], GameWebViewActivity.class);
            // The four buttons store 1 to 4 in order under gameName.
            assertEquals(i + 1, app.getSharedPreferences("Ali", Context.MODE_PRIVATE).getInt("gameName", 0));
        }
        controller.pause().stop().destroy();
        // Destroying the map ends its music and then sound_250, in that order.
        assertTrue(Host.sounds(), Host.sounds().contains("bgm_map END\nsound_250 END"));
    }
}
