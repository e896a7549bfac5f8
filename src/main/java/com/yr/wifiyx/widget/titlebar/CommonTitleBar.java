/*
 * Title bar built in code. The constructor reads android:text from the layout into a centred white
 * 18sp title, then adds a back arrow at the left with a 16dp margin. Clicking the arrow calls the
 * optional OnBackListener and then finishes the activity, so the listener cannot keep the page
 * open.
 */
package com.yr.wifiyx.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crazy.fast.clean.R;

/**
 * 标题栏：左侧返回箭头，中间为布局里 android:text 给出的标题。点击箭头先回调监听，再关闭页面。
 */
public class CommonTitleBar extends RelativeLayout {
    private OnBackListener backListener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:text is requested, so index 0 is that attribute; if it is not set, getText
        // gives null and the title is empty.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView titleText = new TextView(context);
        titleText.setText(array.getText(0));
        // Recycled right after the read, since a TypedArray must not be used after recycle.
        array.recycle();
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);

        ImageView backView = new ImageView(context);
        backView.setImageResource(R.drawable.ic_back);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // 16dp converted to pixels for this screen; at density 2.0 it is 32 pixels.
        backParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // Added after the title, so where the two overlap the arrow draws on top and receives
        // touches first.
        addView(backView, backParams);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs while the activity is still open; the cast that follows
                // requires the bar's context to be an Activity, or it throws ClassCastException.
                if (backListener != null) {
                    backListener.onBack(v);
                }
                ((Activity) getContext()).finish();
            }
        });
    }

    /**
     * Null removes the callback, and the arrow still closes the page.
     */
    public void setBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Callback for the back arrow, given the clicked arrow view before the activity finishes.
     */
    public interface OnBackListener {
        void onBack(View view);
    }
}
