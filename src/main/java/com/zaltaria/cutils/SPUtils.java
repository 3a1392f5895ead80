package com.zaltaria.cutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类：按值的类型存取，文件名由调用者给出
 */
public class SPUtils {

    /**
     * Stores an Integer, a Long or a String.
     */
    public static void put(String fileName, Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    /**
     * Reads an Integer or a String, by the type of defaultObject; defaultObject when the key is
     * missing.
     */
    public static Object get(String fileName, Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else {
            return sp.getString(key, (String) defaultObject);
        }
    }
}
