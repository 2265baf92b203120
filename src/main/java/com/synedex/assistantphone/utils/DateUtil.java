/*
 * Formats epoch milliseconds with a given pattern in the Chinese locale. Each call builds its own
 * formatter, so callers share no formatter state.
 */
package com.synedex.assistantphone.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 毫秒时间转成指定格式的日期
     */
    public static String transferLongToDate(String format, long millis) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
    }
}
