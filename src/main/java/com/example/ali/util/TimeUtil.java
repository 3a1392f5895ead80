/*
 * Turns a past date into a short Chinese "time ago" text by comparing it with the device clock.
 */
package com.example.ali.util;

import java.util.Date;

public class TimeUtil {

    /**
     * How long ago the date was, e.g. "刚刚", "5分钟前", "3天前".
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        // The difference is in ms; a date in the future gives a negative value and so "刚刚".
        long diff = System.currentTimeMillis() - date.getTime();
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        long month = 30 * day;
        long year = 365 * day;
        // Months count as 30 days and years as 365, and division truncates: 119 s gives "1分钟前",
        // and 45 days gives 45 / 30 = 1, so "1个月前".
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return diff / minute + "分钟前";
        } else if (diff < day) {
            return diff / hour + "小时前";
        } else if (diff < month) {
            return diff / day + "天前";
        } else if (diff < year) {
            return diff / month + "个月前";
        } else {
            return diff / year + "年前";
        }
    }
}
