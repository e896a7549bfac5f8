/*
 * Starts the system Wi-Fi settings screen from the given context.
 */
package c.j.a.i;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * 打开系统设置页面。
 */
public class SettingsNavigator {

    public static void openWifiSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
