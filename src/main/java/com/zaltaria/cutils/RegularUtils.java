/*
 * Validates phone numbers and passwords against fixed regular expressions, compiling the pattern
 * on each call and logging the outcome through L. Both patterns are anchored with ^ and $, so
 * find() succeeds only when the whole string matches.
 */
package com.zaltaria.cutils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtils {

    private static final String TAG = "RegularUtils";

    /**
     * Eleven digits, starting with 1 and then 3, 5, 7 or 8: 13812345678 passes, 14812345678 fails.
     */
    private static final String regularPhone = "^1[3578][0-9]{9}$";
    private static final String regularPwd = "^[a-zA-Z0-9]{6,12}$";


    /**
     * 验证手机号码
     */
    public static boolean isPhoneNum(String str){
        return isMatching(regularPhone, str);
    }



    /**
     * 验证密码，长度为6-12位，只能包括数字和字母
     */
    public static boolean isPwd(String str){
        return isMatching(regularPwd, str);
    }


    /**
     * 根据正则表达式字符串进行判断
     */
    public static boolean isMatching(String regex, String str){

        // 创建Pattern类的对象
        Pattern pattern = Pattern.compile(regex);
        // 获取Matcher类的对象，对字符串进行判断
        Matcher matcher = pattern.matcher(str);
        // 进行判断
        if (matcher.find()) {
            L.i(TAG, "匹配成功");
            return true;
        } else {
            L.i(TAG, "匹配失败");
            return false;
        }
    }

}
