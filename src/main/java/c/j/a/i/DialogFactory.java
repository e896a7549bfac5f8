/*
 * Creates a titleless dialog from a layout, sizes its window from the screen's pixel size and the
 * given ratios, places it by gravity and shows it before returning.
 */
package c.j.a.i;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * 按布局创建并显示对话框；宽高为屏幕的比例，比例不大于 0 时自适应内容。
 */
public class DialogFactory {

    public static Dialog createDialog(Context context, int layout, float widthRatio, float heightRatio, int gravity) {
        Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, so the order of these
        // two calls matters.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, ratio 0.8 on a 1080-pixel-wide screen gives (int) 864.0 = 864 pixels; 0 or
        // less leaves wrap_content.
        params.width = widthRatio > 0 ? (int) (metrics.widthPixels * widthRatio) : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = heightRatio > 0 ? (int) (metrics.heightPixels * heightRatio) : WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = gravity;
        window.setAttributes(params);
        dialog.show();
        return dialog;
    }
}
