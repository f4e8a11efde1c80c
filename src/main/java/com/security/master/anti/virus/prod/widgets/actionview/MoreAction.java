/*
 * Draws three dots on the horizontal midline at a quarter, a half and three quarters of the width.
 * Each has a radius of one sixteenth of the shorter side, so a 64x48 box gives 3.
 */
package com.security.master.anti.virus.prod.widgets.actionview;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Three dots in a row.
 */
public class MoreAction extends Action {
    @Override
    public void draw(Canvas canvas, Paint paint, float width, float height) {
        float radius = Math.min(width, height) / 16;
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(width * i / 4, height / 2, radius, paint);
        }
    }
}
