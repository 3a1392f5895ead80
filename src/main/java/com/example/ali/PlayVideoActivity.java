/*
 * Plays one of five online films full screen, picked by the int stored under filmName in the Ali
 * preferences, with 1 as the default. onCreate maps that number to a stream URI, stretches the
 * VideoView to the display size, attaches a MediaController and starts playback. Tapping the video
 * toggles the back button and schedules closeBtnBackRunnable to hide it three seconds later, and
 * the back button calls finishActivity.
 */
package com.example.ali;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.example.ali.base.BaseSlideActivity;

public class PlayVideoActivity extends BaseSlideActivity {
    /**
     * Created along with the activity on the main thread, so posted runnables update views on that
     * thread.
     */
    Handler handler = new Handler();
    VideoView videoView;
    ImageView ivBtnBack;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivBtnBack:
                    finishActivity();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉标题栏
        this.requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, because a later request would
        // throw.
        setContentView(R.layout.activity_playvideo);
        Uri uri = null;
        SharedPreferences sh = getSharedPreferences("Ali",MODE_PRIVATE);
        int fileName = sh.getInt("filmName", 1);
        // Any stored value outside 1 to 5 leaves uri null.
        switch(fileName){
            case 1:
                uri = Uri.parse("http://videos.cartoon-host.example/films/film1/v.f20.mp4");
                break;
            case 2:
                uri = Uri.parse("http://videos.cartoon-host.example/films/film2/v.f20.mp4");
                break;
            case 3:
                uri = Uri.parse("http://videos.cartoon-host.example/films/film3/v.f20.mp4");
                break;
            case 4:
                uri = Uri.parse("http://videos.cartoon-host.example/films/film4/v.f20.mp4");
                break;
            case 5:
                uri = Uri.parse("http://videos.cartoon-host.example/films/film5/v.f20.mp4");
                break;
        }
        videoView = (VideoView)findViewById(R.id.videoView);
        ivBtnBack = (ImageView)findViewById(R.id.ivBtnBack);
        WindowManager wm = this.getWindowManager();
        // The cast requires the VideoView's parent to be a RelativeLayout. Width and height come
        // from the display, and CENTER_IN_PARENT centres the view.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)videoView.getLayoutParams();
        lp.height = wm.getDefaultDisplay().getHeight();
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(lp);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        videoView.start();
        videoView.requestFocus();
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    ivBtnBack.setVisibility(ivBtnBack.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    // Removing first keeps at most one hide pending, so each tap restarts the
                    // three-second timer; the hide still runs after a tap that already hid the
                    // button.
                    handler.removeCallbacks(closeBtnBackRunnable);
                    handler.postDelayed(closeBtnBackRunnable, 3000);
                }
                // Returning false leaves the touch unconsumed, so the VideoView still handles it
                // itself.
                return false;
            }
        });
        ivBtnBack.setOnClickListener(clickListener);
    }

    /**
     * As a field initializer this exists before onCreate runs, even though it is declared below
     * it.
     */
    private Runnable closeBtnBackRunnable = new Runnable() {
        @Override
        public void run() {
            ivBtnBack.setVisibility(View.GONE);
        }
    };
}
