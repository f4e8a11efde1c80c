/*
 * Draws a track over the whole view, then a filled rectangle from the left edge whose width is
 * progress's share of max. Both setters trigger a redraw.
 */
package com.security.master.anti.virus.prod.views.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar filled from the left by progress out of max.
 */
public class ScanProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public ScanProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped against the max in force at this call. setMax does not re-clamp a
        // value stored earlier.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0x55FFFFFF);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFFFFC107);
        // The max > 0 check avoids dividing by zero. The float cast keeps fractions: progress 30
        // of max 120 on a 400-pixel view fills 100 pixels.
        canvas.drawRect(0, 0, max > 0 ? getWidth() * (float) progress / max : 0, getHeight(), paint);
    }
}
