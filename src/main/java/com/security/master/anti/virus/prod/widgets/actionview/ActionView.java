package com.security.master.anti.virus.prod.widgets.actionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A toolbar button. It shows its text (the word the layout gives it) until an Action is set; then
 * it draws that Action's symbol in the text colour, turned by rotation quarter turns.
 */
public class ActionView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Action action;
    private int rotation;

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    public void setAction(Action action, int rotation) {
        this.action = action;
        this.rotation = rotation;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (action == null) {
            super.onDraw(canvas);
            return;
        }
        paint.setColor(getCurrentTextColor());
        canvas.save();
        canvas.rotate(90 * rotation, getWidth() / 2f, getHeight() / 2f);
        action.draw(canvas, paint, getWidth(), getHeight());
        canvas.restore();
    }
}
