/*
 * Returns the current Wi-Fi connection info from WifiManager, looked up through the application
 * context rather than the caller's context.
 */
package c.j.a.i;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 当前连接的 WiFi 信息。
 */
public class WifiInfoHelper {

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }
}
