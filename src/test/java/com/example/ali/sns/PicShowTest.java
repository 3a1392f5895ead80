/*
 * Tests PicShowActivity, the picture viewer. Opened from a card thumbnail, it pages through the
 * post's pictures starting at the one tapped, and a long press offers to save that picture to
 * DCIM/AliSave. A toast and a broadcast of the file's URI announce each save. A second save is
 * started while the test holds the server's lock and the screen is destroyed, and the test then
 * waits for the broadcast it still sends. The other test opens the viewer in local mode on a
 * missing file and checks that using it returns the picture unchanged.
 */
package com.example.ali.sns;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.ali.Host;
import com.example.ali.R;
import com.example.ali.sns.activity.PicShowActivity;
import com.example.ali.sns.activity.SNSMainActivity;
import com.example.ali.sns.bean.Album;
import com.example.ali.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import snsserver.SnsServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicShowTest {

    /** A thumbnail opens the post's pictures at it; a long press saves that one under DCIM/AliSave. */
    @Test
    public void thumbnailOpensPicturesAndLongPressSavesOne() throws Exception {
        SnsServer server = Host.setUp();
        int other = Host.signUp("乙");
        Host.signUp("甲");
        // Unique bytes let the saved file be compared byte for byte with what was uploaded.
        byte[] bytes = ("图" + System.nanoTime()).getBytes("UTF-8");
        SnsSeed.pictures(other, Host.newPost(other, 2, "看图"), 2, bytes);

        SNSMainActivity main = Robolectric.buildActivity(SNSMainActivity.class).setup().get();
        RecyclerView list = SnsSeed.list(main, "new");
        Host.await(() -> SnsSeed.card(list, 0) != null);
        ((ViewGroup) SnsSeed.card(list, 0).findViewById(R.id.layoutPic)).getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<PicShowActivity> shown = Robolectric.buildActivity(PicShowActivity.class, open).setup();
        PicShowActivity show = shown.get();
        ViewPager pager = show.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The thumbnail at index 1 was tapped, so the pager starts on the second of its two pages.
        assertEquals(1, pager.getCurrentItem());

        ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("保存图片", items.getAdapter().getItem(0));
        // Item 0 of the long-press dialog is 保存图片, and clicking it starts the download.
        items.performItemClick(null, 0, 0);
        // The saved file takes its name from the Album passed in the intent, so the expected path
        // is built from that.
        String name = ((ArrayList<Album>) open.getSerializableExtra(AppConfig.KEY_ARRAY)).get(1).getFilename();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "AliSave/" + name);
        Host.await(() -> ("图片已保存到：" + saved.getAbsolutePath()).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast the app sent carries the saved file's URI.
        assertEquals(Uri.fromFile(saved), sent.get(sent.size() - 1).getData());

        // Save again and leave before the picture has come (the stand-in answers under its lock).
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().performLongClick();
        // Holding the server's monitor holds back its answers until the block ends, so the viewer
        // is destroyed before the picture arrives.
        synchronized (server) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            shown.pause().stop().destroy();
        }
        // Counting broadcasts before waiting shows that a new one was sent after the screen was
        // gone.
        int n = sent.size();
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() > n);
        sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Uri.fromFile(saved), sent.get(sent.size() - 1).getData());
    }

    /** A picture that can't be compressed (gone from storage) goes back as it is, and the screen closes. */
    @Test
    public void usesAPictureThatCannotBeCompressed() throws Exception {
        ArrayList<Album> albums = new ArrayList<>();
        albums.add(new Album());
        // A path inside a fresh temporary directory that is never written, so the file does not
        // exist.
        albums.get(0).setFilename(new File(Files.createTempDirectory("pic").toFile(), "gone.jpg").getPath());
        PicShowActivity show = Robolectric.buildActivity(PicShowActivity.class, new Intent().putExtra(AppConfig.KEY_ARRAY, albums)
                .putExtra(AppConfig.KEY_TYPE, "local").putExtra(AppConfig.KEY_IS_SHOW, true)).setup().get();
        Host.tap(show.findViewById(R.id.tvUses));
        Host.await(show::isFinishing);
        // The result carries the same filename back, showing the picture was passed on without
        // compression.
        assertEquals(albums.get(0).getFilename(), ((ArrayList<Album>) shadowOf(show).getResultIntent().getSerializableExtra(AppConfig.KEY_ARRAY)).get(0).getFilename());
    }
}
