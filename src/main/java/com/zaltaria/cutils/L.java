package com.zaltaria.cutils;

import android.util.Log;

/**
 * 日志工具类
 */
public class L {

    private static final String TAG = "L";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Tagged with the simple class name of obj, e.g. L.i(this, msg) in an activity.
     */
    public static void i(Object obj, String msg) {
        Log.i(obj.getClass().getSimpleName(), String.valueOf(msg));
    }
}
