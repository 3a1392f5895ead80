/*
 * Converts dp to whole pixels: dp times the screen density, plus 0.5, then truncated, so 3dp at
 * density 1.5 gives 5.
 */
package com.zaltaria.cutils;

import android.content.Context;

/**
 * 单位转换工具类
 */
public class DensityUtils {

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
