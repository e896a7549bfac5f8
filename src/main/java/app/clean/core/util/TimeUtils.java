/*
 * Formats the current moment with SimpleDateFormat in the device locale; getCurrentDate is the
 * yyyy-MM-dd case of getCurrentTime.
 */
package app.clean.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前日期与时间的格式化。
 */
public class TimeUtils {

    public static String getCurrentDate() {
        return getCurrentTime("yyyy-MM-dd");
    }

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
