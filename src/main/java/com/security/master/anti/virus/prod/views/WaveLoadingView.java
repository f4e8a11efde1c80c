/*
 * Draws a progress gauge: a white disc, then a one-period sine wave closed down to the bottom edge
 * and clipped to the disc. Each setter stores or clamps its value and calls invalidate to redraw.
 */
package com.security.master.anti.virus.prod.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A white disc filled from the bottom up to progress percent by a wave of the wave colour.
 */
public class WaveLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private int waveColor = Color.BLUE;
    private int progress;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColor(int color) {
        waveColor = color;
        invalidate();
    }

    public void setProgressValue(int progress) {
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing uses the top-left square whose side is min(width, height).
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius, paint);
        // This is the water line measured from the top: size 240 and progress 25 give 180, with an
        // amplitude of 10 above and below it.
        float level = size * (100 - progress) / 100f;
        float amplitude = size / 24;
        wave.reset();
        wave.moveTo(0, size);
        // Samples every 4 pixels. The lineTo after the loop reaches the right edge when size is
        // not a multiple of 4.
        for (int x = 0; x <= size; x += 4) {
            wave.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / size));
        }
        wave.lineTo(size, size);
        wave.close();
        Path disc = new Path();
        disc.addCircle(radius, radius, radius, Path.Direction.CW);
        // save and restore limit the clip to the wave alone.
        canvas.save();
        canvas.clipPath(disc);
        paint.setColor(waveColor);
        canvas.drawPath(wave, paint);
        canvas.restore();
    }
}
