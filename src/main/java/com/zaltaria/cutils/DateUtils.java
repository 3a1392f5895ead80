/*
 * Parses a date string with a pattern the caller gives, returning null instead of throwing.
 */
package com.zaltaria.cutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 按 pattern 解析字符串；null 或格式不符时返回 null
     */
    public static Date parseStringToDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            // Only ParseException becomes null; an invalid pattern throws IllegalArgumentException
            // to the caller.
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
