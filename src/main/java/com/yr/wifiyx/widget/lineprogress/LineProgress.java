/*
 * Horizontal bar: onDraw fills the whole view with the background paint, then draws a left-aligned
 * rectangle in the progress paint whose width is the progress percent of the view width.
 */
package com.yr.wifiyx.widget.lineprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条：背景色铺满，进度色按百分比填充。
 */
public class LineProgress extends View {
    private final Paint bgPaint = new Paint();
    private final Paint progressPaint = new Paint();
    /**
     * A percentage that starts at 0, so only the background shows until it is set.
     */
    private float progress;

    public LineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgColor(int color) {
        bgPaint.setColor(color);
        // Each setter calls invalidate so the change appears on the next draw.
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
        // For example, width 300 at progress 40 fills 300 * 40 / 100 = 120 pixels.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
    }
}
