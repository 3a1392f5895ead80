/*
 * Returns the absolute path of the primary external storage root, read from Environment on each
 * call.
 */
package com.zaltaria.cutils;

import android.os.Environment;

/**
 * SD卡相关工具类
 */
public class SDCardUtils {

    /**
     * 外部存储根目录，不带结尾的分隔符
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
