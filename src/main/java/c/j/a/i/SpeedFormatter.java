/*
 * Locale.US keeps the decimal point a dot, so 55.26 becomes "55.3".
 */
package c.j.a.i;

import java.util.Locale;

/**
 * 数值显示为一位小数，如 55 显示为 "55.0"。
 */
public class SpeedFormatter {

    public static String format(double value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
