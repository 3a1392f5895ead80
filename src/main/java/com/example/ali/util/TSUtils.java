package com.example.ali.util;

import android.content.Context;

import com.zaltaria.cutils.SPUtils;

public class TSUtils {

    /**
     * Stores server time minus device time, in ms (ts is the server's time in ms).
     */
    public static void setSubTime(Context context, long ts) {
        SPUtils.put(AppConfig.FILE_TIME, context, AppConfig.FILE_KEY_TIME, ts - System.currentTimeMillis());
    }
}
