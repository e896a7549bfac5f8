/*
 * Start-up for the process: it parses assets/tool_config.json into AppConfig.toolConfig with Gson
 * and records the current network state. It then registers a receiver for connectivity changes
 * that refreshes that state and posts a network_state_info MessageEvent carrying the network type.
 * Pages read the AppConfig statics written here.
 */
package com.yr.wifiyx;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import c.j.a.e.MessageEvent;
import c.j.a.f.AppConfig;

import com.google.gson.Gson;
import com.yr.wifiyx.ui.outapp.bean.ToolConfigNewBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //读取工具配置
        try (Reader reader = new InputStreamReader(getAssets().open("tool_config.json"), StandardCharsets.UTF_8)) {
            // If the asset cannot be opened or read, the error is only logged and toolConfig stays
            // null.
            AppConfig.toolConfig = new Gson().fromJson(reader, ToolConfigNewBean.class);
        } catch (IOException e) {
            Log.e("App", "tool_config.json", e);
        }
        // Read once before the receiver is registered, so the fields hold real values even before
        // any broadcast arrives.
        updateNetworkState();
        //网络变化时更新网络状态并通知页面
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Refreshed before posting, so subscribers that read AppConfig see the new state.
                updateNetworkState();
                EventBus.getDefault().post(new MessageEvent("network_state_info", AppConfig.networkType));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void updateNetworkState() {
        ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        AppConfig.networkAvailable = info != null && info.isConnected();
        // Wi-Fi gives "WiFi", mobile data gives NetworkInfo's type name such as "MOBILE", and no
        // active network gives an empty string with networkAvailable false.
        if (info == null) {
            AppConfig.networkType = "";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            AppConfig.networkType = "WiFi";
        } else {
            AppConfig.networkType = info.getTypeName();
        }
    }
}
