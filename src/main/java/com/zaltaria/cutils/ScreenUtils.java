/*
 * Returns the current display width in pixels, which changes when the screen is rotated.
 */
package com.zaltaria.cutils;

import android.content.Context;

/**
 * 屏幕相关工具类
 */
public class ScreenUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
