/*
 * Robolectric tests of SendTopicActivity. They cover a text post in a chosen topic, a picture post
 * built from a camera shot and gallery picks, and the nine-picture limit. image writes real JPEGs
 * where the app expects files. choose answers the add button's picker, and preview drives the
 * PicShowActivity that the send screen starts, then hands its result back. red checks thumbnails
 * by drawing them, which needs the native graphics mode to give real pixels.
 */
package com.example.ali.sns.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ali.Host;
import com.example.ali.R;
import com.example.ali.sns.bean.Posts;
import com.example.ali.sns.result.PostsListResult;
import com.example.ali.util.AppConfig;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendTopicTest {

    /** Text in a chosen topic, or pictures from camera and gallery (compressed, one cropped, one removed). */
    @Test
    public void sendsTextOrPictures() throws Exception {
        int uid = Host.signUp("发帖");
        SendTopicActivity send = Robolectric.buildActivity(SendTopicActivity.class).setup().get();
        Host.tap(send.findViewById(R.id.btnCustom));
        // With the content empty, sending is refused with a toast before anything is posted.
        assertEquals("请说点什么吧", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.edContent)).setText("今天天气好");
        Host.tap(send.findViewById(R.id.layoutTopic));
        final AlertDialog topics = (AlertDialog) ShadowDialog.getLatestDialog();
        // Waits until the six topics have loaded from the server into the dialog.
        Host.await(() -> topics.getListView().getAdapter().getCount() == 6);
        // Position 2 is the third topic, 故事会, which is stored as topic_id 3 (checked at the end).
        topics.getListView().performItemClick(null, 2, 0);
        assertEquals("故事会", ((TextView) send.findViewById(R.id.tvTopic)).getText().toString());
        sent(send);

        send = Robolectric.buildActivity(SendTopicActivity.class).setup().get();
        Intent camera = choose(send, 0);
        // The camera is asked to write at EXTRA_OUTPUT. The test puts a 2700x2000 JPEG there,
        // large enough for compression to give a smaller file.
        File photo = image(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 2700, 2000);
        shadowOf(send).receiveResult(camera, Activity.RESULT_OK, new Intent());
        preview(send, false);
        Intent gallery = choose(send, 1);
        // Two gallery picks are delivered as ClipData, the form of a multi-select result.
        ClipData clip = new ClipData("", new String[]{"image/*"}, new ClipData.Item(Uri.fromFile(image(null, 16, 16))));
        clip.addItem(new ClipData.Item(Uri.fromFile(image(null, 16, 16))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(send).receiveResult(gallery, Activity.RESULT_OK, picked);
        // The second preview holds the two gallery picks; the first of them is cropped.
        String cropped = preview(send, true);
        ViewGroup thumbs = send.findViewById(R.id.warpLinearLayout);
        assertEquals(4, thumbs.getChildCount());
        Host.await(() -> red(thumbs.getChildAt(0)) && red(thumbs.getChildAt(2)));
        File compressed = new File((String) thumbs.getChildAt(0).getTag(R.id.filePath));
        // The thumbnail for the camera shot points to a new, smaller file, not to the photo
        // itself.
        assertTrue(!compressed.equals(photo) && compressed.length() < photo.length());
        assertEquals(cropped, thumbs.getChildAt(1).getTag(R.id.filePath));
        // Tapping a thumbnail asks whether to remove it; the positive button confirms, and the
        // child count drops from 4 to 3.
        thumbs.getChildAt(2).performClick();
        Host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        assertEquals(3, thumbs.getChildCount());
        sent(send);

        // The posts are read back newest first, so mine[0] is the picture post and mine[1] the
        // text post.
        Posts[] mine = new Gson().fromJson(Host.call(OkHttpUtils.get().url(AppConfig.URL_SNS_USERS_POSTS)
                .addParams("uid", "" + uid).build()), PostsListResult.class).getData().toArray(new Posts[0]);
        assertEquals(AppConfig.IMG_VIEW, mine[0].getContent());
        assertEquals(2, mine[0].getAlbum_list().size());
        assertEquals("今天天气好", mine[1].getContent());
        assertEquals(3, mine[1].getTopic_id());
    }

    /** Nine pictures hide the add button; removing one brings it back. */
    @Test
    public void removingTheNinthPictureShowsAddAgain() throws Exception {
        SendTopicActivity send = Robolectric.buildActivity(SendTopicActivity.class).setup().get();
        Intent gallery = choose(send, 1);
        ClipData clip = new ClipData("", new String[]{"image/*"}, new ClipData.Item(Uri.fromFile(image(null, 16, 16))));
        // 1 + 8 = 9 pictures, the count at which the add button is hidden.
        for (int i = 1; i < 9; i++)
            clip.addItem(new ClipData.Item(Uri.fromFile(image(null, 16, 16))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(send).receiveResult(gallery, Activity.RESULT_OK, picked);
        preview(send, false);
        assertEquals(View.GONE, send.findViewById(R.id.ivAdd).getVisibility());
        ((ViewGroup) send.findViewById(R.id.warpLinearLayout)).getChildAt(0).performClick();
        Host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, send.findViewById(R.id.ivAdd).getVisibility());
    }

    private static void sent(SendTopicActivity send) throws Exception {
        Host.tap(send.findViewById(R.id.btnCustom));
        // On success the screen finishes with a 发布成功 toast and RESULT_OK.
        Host.await(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
    }

    /** Taps the add button and picks camera (0) or gallery (1); the intent it started. */
    private static Intent choose(SendTopicActivity send, int which) {
        Host.pick(send, R.id.ivAdd, which);
        // Each choice starts an activity for result, and the test answers its intent with
        // receiveResult.
        return shadowOf(send).getNextStartedActivityForResult().intent;
    }

    /** Plays the preview screen: optionally crops the first picture, then uses them; the cropped path. */
    private static String preview(SendTopicActivity send, boolean crop) throws Exception {
        // Must follow a step that made the send screen start PicShowActivity for result; that same
        // intent is answered at the end.
        IntentForResult shown = shadowOf(send).getNextStartedActivityForResult();
        PicShowActivity pics = Robolectric.buildActivity(PicShowActivity.class, shown.intent).setup().get();
        String out = null;
        if (crop) {
            Host.tap(pics.findViewById(R.id.tvCrop));
            Intent cropper = shadowOf(pics).getNextStartedActivityForResult().intent;
            out = ((Uri) cropper.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
            // No cropper runs, so the test writes the cropped file at the requested output path
            // before answering OK.
            image(out, 16, 16);
            shadowOf(pics).receiveResult(cropper, Activity.RESULT_OK, new Intent());
        }
        Host.tap(pics.findViewById(R.id.tvUses));
        Host.await(pics::isFinishing);
        // The send screen receives PicShowActivity's result code and intent, as it would from the
        // system.
        shadowOf(send).receiveResult(shown.intent, shadowOf(pics).getResultCode(), shadowOf(pics).getResultIntent());
        return out;
    }

    /** Writes a real JPEG of red noise, width by height pixels, where asked (or in a new temporary file). */
    static File image(String path, int width, int height) throws Exception {
        // A null path means a new temporary file. Otherwise the parent folders are created so the
        // given path can be written.
        File file = path == null ? File.createTempFile("pic", ".jpg") : new File(path);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seeding with the width makes images of the same width get the same pixels.
        Random random = new Random(width);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                image.setRGB(x, y, random.nextInt() & 0x3f3f3f | 0xc00000);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Whether the view, drawn a second on (past any fade-in), is red like the test pictures in its middle. */
    static boolean red(View view) {
        // Runs the main looper one second on, so fade-in animations have ended before drawing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int pixel = bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        // Only the centre pixel is tested. The limits of red above 160 and green below 100 leave
        // room around the written range of red 192 or more and green 63 or less, for JPEG loss.
        return Color.red(pixel) > 160 && Color.green(pixel) < 100;
    }
}
