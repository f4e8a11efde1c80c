/*
 * Draws a ring whose diameter is the view's shorter side. It paints a full-circle track first.
 * Over it goes an arc that starts at twelve o'clock and sweeps clockwise in proportion to
 * progress. setProgress clamps progress to 0..100 and asks for a redraw.
 */
package com.security.master.anti.virus.prod.views.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by progress out of 100.
 */
public class CircleProgressBar2 extends View {
    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 8dp converted to pixels, so a density of 2 gives a 16-pixel ring.
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are pinned, so 150 becomes 100 and -5 becomes 0, and the sweep never
        // passes a full turn.
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on the oval's edge, so insetting by half its width keeps the outer
        // edge of the ring inside the view.
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        paint.setColor(0x55FFFFFF);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(0xFFFFC107);
        // Canvas angle 0 points right, so -90 starts at the top. The 360f makes the division
        // floating point, so progress 25 sweeps 90 degrees rather than being truncated.
        canvas.drawArc(bounds, -90, 360f * progress / MAX, false, paint);
    }
}
