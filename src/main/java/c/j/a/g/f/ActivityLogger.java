/*
 * Writes a page or click event to logcat at info level as the context's simple class name, the
 * type and an optional value; a null value adds nothing.
 */
package c.j.a.g.f;

import android.content.Context;
import android.util.Log;

import com.yr.wifiyx.widget.logreport.LogInnerType;

/**
 * 页面与点击事件打点，写入设备日志。
 */
public class ActivityLogger {
    private static final String TAG = "ActivityLogger";

    public static void logEvent(Context context, LogInnerType type) {
        logEvent(context, type, null);
    }

    public static void logEvent(Context context, LogInnerType type, String value) {
        Log.i(TAG, context.getClass().getSimpleName() + " " + type + (value == null ? "" : " " + value));
    }
}
