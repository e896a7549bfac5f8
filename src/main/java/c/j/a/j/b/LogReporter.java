/*
 * Logs report events to logcat: report writes the enum name, and reportWithUuid appends " uuid="
 * and the given id.
 */
package c.j.a.j.b;

import android.util.Log;

import com.yr.wifiyx.widget.logreport.LogInnerType;

/**
 * 事件上报，写入设备日志。
 */
public class LogReporter {
    private static final String TAG = "LogReporter";

    public static void report(LogInnerType type) {
        Log.i(TAG, type.name());
    }

    public static void reportWithUuid(LogInnerType type, String uuid) {
        Log.i(TAG, type + " uuid=" + uuid);
    }
}
