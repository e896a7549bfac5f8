/*
 * When the stored flag enter_activity_from_out_app is true, leaving a page starts MainActivity; a
 * flag never written counts as false.
 */
package c.j.a.h.c;

import android.app.Activity;
import android.content.Intent;

import c.j.a.i.SpUtils;

import com.yr.wifiyx.ui.main.MainActivity;

/**
 * 离开工具页时调用：从应用外进入的页面，返回时打开主页。
 */
public class ExitHelper {

    public static void onPageExit(Activity activity) {
        if (SpUtils.getBoolean(activity, "enter_activity_from_out_app", false)) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
    }
}
