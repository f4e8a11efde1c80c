package com.security.master.anti.virus.prod.widgets.actionview;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A symbol an ActionView draws into its width x height box.
 */
public abstract class Action {
    public abstract void draw(Canvas canvas, Paint paint, float width, float height);
}
