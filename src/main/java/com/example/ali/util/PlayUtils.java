package com.example.ali.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

public class PlayUtils {

    /**
     * Plays raw resource "sound_" + name. The given views can't be clicked while it plays; they
     * are given back and the player released when it ends (a failed player ends too).
     */
    public static void rawSound(Context context, String name, final View... views) {
        int resId = context.getResources().getIdentifier("sound_" + name, "raw", context.getPackageName());
        MediaPlayer player = MediaPlayer.create(context, resId);
        if (player == null) {
            return;
        }
        setEnabled(views, false);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setEnabled(views, true);
                mp.release();
            }
        });
        player.start();
    }

    private static void setEnabled(View[] views, boolean enabled) {
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }
}
