package com.zaltaria.cutils;

/**
 * 字符串相关工具类
 */
public class StringUtils {
    /**
     * 空判断（Null 或仅含空白字符）
     *
     * @param string 待判断的字符串
     * @return Null、""或只含空白字符时返回true，否则返回false
     */
    public static boolean isEmpty(String string) {
        return string == null || string.trim().length() == 0;
    }

    /**
     * 获取安全类型的字符串（Null返回为""）
     *
     * @param string 待转换的字符串
     * @return 安全的字符串
     */
    public static String safeString(String string) {
        return string == null ? "" : string;
    }

    /**
     * 字符串替换 msg=“13800001234” symbol=“*” leftNum=3 rightNum=4  -> 138*****1234
     * 中间固定替换为5个替换字符；参数不合法时返回原字符串
     *
     * @param msg 原目标字符串
     * @param symbol 替换的字符
     * @param leftNum 左侧保留字符数量
     * @param rightNum 右侧保留字符数量
     * @return 替换后字符串
     */
    public static String replaceSymbol(String msg, String symbol, int leftNum, int rightNum) {
        String newNumbers;
        // Null or whitespace-only input gives "", not the original string.
        if (StringUtils.isEmpty(msg)) {
            newNumbers = "";
        } else if ((leftNum < 0 || leftNum > msg.length()) || (rightNum < 0 || rightNum > msg.length()) || (leftNum + rightNum > msg.length())) {
            newNumbers = msg;
        } else {
            String beginString = msg.substring(0, leftNum);
            String endString = msg.substring(msg.length() - rightNum, msg.length());
            // Always five symbols however many characters are hidden: leftNum 2 and rightNum 2 on
            // "13800001234" give "13*****34".
            newNumbers = beginString + symbol + symbol + symbol + symbol + symbol + endString;
        }
        return newNumbers;
    }
}
