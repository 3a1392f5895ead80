/*
 * Closes an activity when the user flings to the right. Each touch the activity dispatches first
 * passes through a GestureDetector, and a fling that qualifies calls finishActivity.
 */
package com.example.ali.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A BaseActivity that is left by a quick slide to the right.
 */
public class BaseSlideActivity extends BaseActivity {

    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so the detector exists before BaseActivity runs the hooks
        // and any touch is dispatched.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The detector can report a fling without a down event, and then no distance can
                // be measured.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Mostly sideways, far enough to the right and fast enough.
                if (dx > getResources().getDisplayMetrics().widthPixels / 4
                        && Math.abs(dx) > Math.abs(dy) * 2 && velocityX > 500) {
                    // On a 1080 px wide screen dx must exceed 1080 / 4 = 270; a dx of 300 passes
                    // only with |dy| below 150 and velocityX above 500 px/s.
                    finishActivity();
                    return true;
                }
                return false;
            }
        });
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event first, but its result is ignored, so child views still
        // receive every touch.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
