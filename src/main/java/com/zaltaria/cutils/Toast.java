/*
 * Keeps one shared system toast and reuses it, so quick messages replace the visible text instead
 * of queuing new toasts. Each makeText restarts a five-second timer that cancels the toast.
 * setGravity works on that shared toast, so it needs an earlier makeText.
 */
package com.zaltaria.cutils;

import android.content.Context;
import android.os.Handler;

public class Toast {

    private static android.widget.Toast mToast;
    public static int LENGTH_LONG = android.widget.Toast.LENGTH_LONG;
    public static int LENGTH_SHORT = android.widget.Toast.LENGTH_SHORT;
    private static Handler mHandler = new Handler();
    private static Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
        }
    };

    public static  android.widget.Toast makeText(Context context, String text, int duration) {
        // Removing the pending cancel first stops an earlier timer from hiding the new text too
        // soon.
        mHandler.removeCallbacks(cancelRunnable);
        if (mToast!=null){
            // A reused toast keeps the duration it was first made with; the duration passed now is
            // ignored.
            mToast.setText(text);
        } else {
            // The shared toast outlives screens, so it holds the application, not the caller.
            mToast = android.widget.Toast.makeText(context.getApplicationContext(), text, duration);
        }
        mHandler.postDelayed(cancelRunnable, 5000);
        return mToast;
    }

    public static void msg(Context context, String msg){
        makeText(context, msg, LENGTH_LONG).show();
    }
    public static void msg(Context context, int stringId){
        makeText(context, context.getString(stringId), LENGTH_LONG).show();
    }

    public static void setGravity(int gravity, int xOffset, int yOffset){
        mToast.setGravity(gravity,xOffset,yOffset);
    }
}
