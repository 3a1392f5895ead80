/*
 * Drives MainActivity's buttons and number box under Robolectric and checks, byte for byte, what
 * each tap writes to the AudioTrack against tones built from raw resources. It also checks the
 * toasts, and that a whistle blocks commands until it ends. listen() makes a shadow AudioTrack
 * listener copy every written buffer into sent. sends() clears sent, taps, waits until the
 * expected bytes have arrived, then compares them. setUp calls listen before it builds the panel.
 */
package com.example.ali;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the command panel (MainActivity), started from its own launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class CommandPanelTest {
    /** What the app has written to its AudioTrack since listen(). */
    private static final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    /**
     * A fresh panel, built by setUp for each test.
     */
    private MainActivity panel;

    static void listen() {
        sent.reset();
        // Each buffer the app writes to an AudioTrack is added whole to sent, in the order it was
        // written.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> sent.write(data, 0, data.length));
    }

    /** The tones for four digits (1..4, worked out by hand): digit, gap, digit, gap, digit, gap, digit. */
    private static byte[] tones(String digits) throws Exception {
        // The array index is the digit: entry 0 is used for the gaps added below, and entries 1..4
        // for the digit tones.
        int[] files = {R.raw.khz0000_sam8k_16bit, R.raw.khz850_sam8k_16bit, R.raw.khz950_sam8k_16bit,
                R.raw.khz1050_sam8k_16bit, R.raw.khz1150_sam8k_16bit};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // \B matches between two digits, so "3343" becomes "3030403", with a gap file between
        // every pair of digits.
        for (char c : digits.replaceAll("\\B", "0").toCharArray()) {
            // c - '0' turns the character into its index; only 0..4 have a file.
            InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(files[c - '0']);
            byte[] buf = new byte[4096];
            // Copies the whole raw file; read returns -1 at the end, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }

    /** Taps the view; just the tones of the four digits (null: none) go to the AudioTrack. */
    static void sends(View view, String digits) throws Exception {
        // Cleared first, so that only the bytes written by this tap are compared.
        sent.reset();
        view.performClick();
        // For null, the expected array is empty, so the wait ends at once and any bytes written
        // fail the comparison.
        byte[] tones = digits == null ? new byte[0] : tones(digits);
        Host.await(() -> sent.size() >= tones.length); // written off the main thread
        // The arrays must match in length too, so extra bytes written after the expected ones also
        // fail.
        assertArrayEquals(digits, tones, sent.toByteArray());
    }

    @Before
    public void setUp() {
        listen();
        // The panel has a launcher entry of its own, found here by its label.
        Intent entry = Host.launcherIntent("指令面板");
        assertEquals(MainActivity.class.getName(), entry.getComponent().getClassName());
        panel = Robolectric.buildActivity(MainActivity.class, entry).setup().get();
    }

    @Test
    public void eachButtonToastsItsNameAndSendsItsNumber() throws Exception {
        // Each row holds the button id, its expected label and toast (null for the 1234 button,
        // which shows no toast), and the digits it sends (null: nothing).
        Object[][] table = {
                {R.id.button1, "乖乖狸", "3343"}, {R.id.button2, "呼呼狸", "3344"}, {R.id.button3, "哈哈狸", "3411"},
                {R.id.button5, "编号1", "1111"}, {R.id.button6, "编号2", "1112"}, {R.id.button7, "编号3", "1113"},
                {R.id.button9, "喂食指令", "4334"}, {R.id.button10, "玩耍指令", "4341"},
                {R.id.button11, "消耗体力指令", "4342"}, {R.id.button13, "被打击指令", "4343"},
                {R.id.button14, "获得阿狸ID和等级", "4344"}, {R.id.button15, "未用", null},
                {R.id.button_1_2_3_4, null, "1234"}};
        for (Object[] row : table) {
            Button button = panel.findViewById((Integer) row[0]);
            // The count before the tap shows whether the 1234 button added a toast.
            int toasts = ShadowToast.shownToastCount();
            sends(button, (String) row[2]);
            if (row[1] == null) {
                assertEquals("1234", button.getText().toString());
                assertEquals(toasts, ShadowToast.shownToastCount());
            } else {
                assertEquals(row[1], button.getText().toString());
                assertEquals(row[1], ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void numberBoxSendsOnlyOneTo250() throws Exception {
        EditText box = panel.findViewById(R.id.playTheNum_editText);
        Button play = panel.findViewById(R.id.button_playTheNum);
        // input, toast (null: none), tones sent
        String[][] cases = {{"", "设置值为空", null}, {"0", "设置值只能为1~250", null},
                {"251", "设置值只能为1~250", null}, {"99999999999", "设置值只能为1~250", null},
                {"1", null, "1111"}, {"250", null, "4432"}};
        // "99999999999" is too large for an int, so it must get the same range toast as 0 and 251,
        // and write no tones.
        for (String[] c : cases) {
            // Reset so that a case without a toast reads null, not the text left from the previous
            // case.
            ShadowToast.reset();
            box.setText(c[0]);
            sends(play, c[2]);
            // The input is used as the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
            assertTrue(play.isEnabled());
        }
    }

    @Test
    public void whistlesPlayAndBlockCommandsUntilTheyEnd() {
        TextView status = panel.findViewById(R.id.textView1);
        // Each row holds a whistle button, its toast, and the raw sound name that Host.sounds
        // reports.
        Object[][] whistles = {{R.id.button17, "低频口哨1KHZ", "khz1000_sam8k_16bit"},
                {R.id.button18, "高频口哨1.5KHZ", "khz1500_1s_sam8k_16bit"}};
        for (Object[] w : whistles) {
            panel.findViewById((Integer) w[0]).performClick();
            assertEquals(w[1], ShadowToast.getTextOfLatestToast());
            assertEquals("音乐播放中...", status.getText().toString());
            // Host.sounds is also the failure message, so a failure lists every player's state.
            assertTrue(Host.sounds(), Host.sounds().contains(w[2] + " STARTED"));

            // A command tapped during playback must neither toast nor write tones: the latest
            // toast stays the whistle's and sent stays empty.
            panel.findViewById(R.id.button1).performClick();
            assertEquals(w[1], ShadowToast.getTextOfLatestToast());
            assertEquals(0, sent.size());

            // Two seconds is longer than the 300 ms that Host gives every media file, so the
            // playback finishes.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("音乐播放结束!", status.getText().toString());
            assertTrue(Host.sounds(), Host.sounds().contains(w[2] + " END"));
        }
    }
}
