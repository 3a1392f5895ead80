package com.example.ali.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

public class PlayUtils {

    /**
     * Plays raw resource "sound_" + name. The given views can't be clicked while it plays; they
     * are given back and the player released when it ends or fails.
     */
    public static void rawSound(Context context, String name, final View... views) {
        int resId = context.getResources().getIdentifier("sound_" + name, "raw", context.getPackageName());
        if (resId == 0) {
            return;
        }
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
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setEnabled(views, true);
                mp.release();
                return true;
            }
        });
        player.start();
    }

    private static void setEnabled(View[] views, boolean enabled) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }
}
