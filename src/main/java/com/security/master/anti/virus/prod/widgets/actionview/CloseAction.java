/*
 * Draws two diagonals that cross at the centre. Each runs from a quarter to three quarters of the
 * box in both directions.
 */
package com.security.master.anti.virus.prod.widgets.actionview;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A cross.
 */
public class CloseAction extends Action {
    @Override
    public void draw(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawLine(width / 4, height / 4, width * 3 / 4, height * 3 / 4, paint);
        canvas.drawLine(width * 3 / 4, height / 4, width / 4, height * 3 / 4, paint);
    }
}
