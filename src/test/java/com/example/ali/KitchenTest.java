/*
 * Runs the kitchen screen under Robolectric with native graphics, so a dish is identified by
 * comparing decoded pixels. setUp calls CommandPanelTest.listen before building a fresh
 * KitchenActivity for each test. tap clicks views by id in order, shows compares a drawable with
 * the finished dish's bitmap, and serve sends the dish and checks the reset. cookAndServeDishes
 * covers the covered clear button, the empty-pot toast, the four fixed recipes, the two outcomes
 * of any other mix, and leaving with back. clearOpensTheFifthGame passes the clear button to
 * MapTest.opensGame.
 */
package com.example.ali;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the kitchen. Dishes are told apart by their pictures, so the screen decodes real pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KitchenTest {
    private KitchenActivity kitchen;

    @Before
    public void setUp() {
        // Called before the activity is built; serve later checks the sent digits through
        // CommandPanelTest.sends.
        CommandPanelTest.listen();
        kitchen = Robolectric.buildActivity(KitchenActivity.class).setup().get();
    }

    private View view(int id) {
        return kitchen.findViewById(id);
    }

    private void tap(int... ids) {
        for (int id : ids) {
            view(id).performClick();
        }
    }

    /** Whether the dish on show is the given picture. */
    private boolean shows(int drawable) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Bitmap.sameAs is false when configs differ, so the expected picture is decoded in
        // RGB_565, the config this comparison expects the dish's bitmap to have.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap expected = BitmapFactory.decodeStream(kitchen.getResources().openRawResource(drawable), null, opt);
        // Throws rather than returning false if the dish background is not a BitmapDrawable.
        return ((BitmapDrawable) view(R.id.view_finishfood).getBackground()).getBitmap().sameAs(expected);
    }

    /** Serves the dish on show, checks the command sent and that everything is reset. */
    private void serve(String digits) throws Exception {
        CommandPanelTest.sends(view(R.id.view_finishfood), digits);
        // After serving, the dish and the first ingredient's tick are hidden again and that
        // ingredient can be tapped again.
        assertEquals(View.INVISIBLE, view(R.id.view_finishfood).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.view_material_beef_right).getVisibility());
        assertTrue(view(R.id.view_material_beef).isClickable());
    }

    @Test
    public void cookAndServeDishes() throws Exception {
        View panel = view(R.id.relativeLayout_bg_cook);
        View dish = view(R.id.view_finishfood);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        tap(R.id.btn_checkState);
        assertEquals(View.VISIBLE, panel.getVisibility());
        View clear = view(R.id.btn_clear); // the open panel lies over 清理: a tap there doesn't reach it
        // A down/up pair is sent through the decor view, 9 px in from the clear button's lower
        // left corner, so the touch reaches whatever lies on top there; no started activity proves
        // the panel took it.
        int[] at = new int[2];
        clear.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            kitchen.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(0, 0, action, at[0] + 9, at[1] + clear.getHeight() - 9, 0));
        }
        // Runs anything the touch posted before the check.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(kitchen).getNextStartedActivity());

        // With no ingredient chosen, starting only toasts a request to choose ingredients, and no
        // dish appears.
        tap(R.id.view_startcook);
        assertEquals("请选择烹饪的食材", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, dish.getVisibility());

        // Parallel arrays indexed by i: the two ingredients of recipe i, the tick shown on its
        // first ingredient, and the picture it must produce.
        int[][] recipes = {{R.id.view_material_beef, R.id.view_material_broccoli},
                {R.id.view_material_drumstick, R.id.view_material_flour},
                {R.id.view_material_eggs, R.id.view_material_tomatoes},
                {R.id.view_material_potato, R.id.view_material_salt}};
        int[] rights = {R.id.view_material_beef_right, R.id.view_material_drumstick_right,
                R.id.view_material_eggs_right, R.id.view_material_potato_right};
        int[] dishes = {R.drawable.food_beefwithbroccoli, R.drawable.food_chickenloaf,
                R.drawable.food_eggwithtomato, R.drawable.food_potato_ring};
        for (int i = 0; i < recipes.length; i++) {
            tap(recipes[i]);
            assertEquals(View.VISIBLE, view(rights[i]).getVisibility());
            tap(R.id.view_startcook);
            assertEquals(View.VISIBLE, dish.getVisibility());
            assertTrue("dish " + (i + 1), shows(dishes[i]));
            // The first ingredient stays locked while a dish is on show, until serve resets it.
            assertFalse(view(recipes[i][0]).isClickable());
            serve("2313");
        }

        // Any other mix: mostly dish 5 (sends 104), sometimes dish 6 (sends 99).
        boolean five = false, six = false;
        // The outcome for this mix is random, so the same mix is cooked up to 100 times and the
        // loop stops once both pictures have appeared.
        for (int i = 0; i < 100 && !(five && six); i++) {
            tap(R.id.view_material_beef, R.id.view_material_sugar, R.id.view_material_sugar,
                    R.id.view_material_salt, R.id.view_startcook);
            if (shows(R.drawable.food_blackfood)) {
                five = true;
                serve("2324");
            } else {
                assertTrue(shows(R.drawable.food_nicefood));
                six = true;
                serve("2313");
            }
        }
        assertTrue(five && six);

        // Back while a dish is on show closes the panel and clears dish and tick; cooking eggs and
        // tomatoes afterwards must give the third dish, so no earlier choice is left over.
        tap(R.id.view_material_beef, R.id.view_material_broccoli, R.id.view_startcook, R.id.view_back);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(View.INVISIBLE, dish.getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.view_material_beef_right).getVisibility());
        tap(R.id.btn_checkState, R.id.view_material_eggs, R.id.view_material_tomatoes, R.id.view_startcook);
        assertTrue(shows(R.drawable.food_eggwithtomato));
    }

    @Test
    public void clearOpensTheFifthGame() throws Exception {
        kitchen.getApplicationInfo().targetSdkVersion = 24; // as on a target that refuses world-readable files
        // Game 5 means gameName 5, the wjss page and bgm_wjss, as in MapTest.GAMES.
        MapTest.opensGame(kitchen, R.id.btn_clear, 5);
    }
}
