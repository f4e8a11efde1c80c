/*
 * Checks a drawn pattern against the stored gesture. PatternView turns touches into a string of
 * cell numbers and hands it to onPatternDrawn through its activity field. The activity then either
 * marks the unlock as passed and moves on, or shows the error tip. onUnlocked is package-private
 * so that a subclass can replace what a correct pattern does.
 */
package com.security.master.anti.virus.prod.applocker.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.security.master.anti.virus.prod.AntivirusApplication;
import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture check in front of the lock home: the right 3x3 pattern opens AppLockMainActivity, a
 * wrong one says so.
 */
public class GestureCheckActivity extends BaseActivity {

    private TextView tipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_gesture_check);
        // The view calls back through its activity field, so that field is set here in onCreate,
        // before any touch can arrive.
        this.tipText = findViewById(R.id.tv_text);
        ((PatternView) findViewById(R.id.gesture_pattern)).activity = this;
    }

    /** The pattern is the cell numbers 0-8 in drawing order. */
    void onPatternDrawn(String pattern) {
        // The view has already cleared its cells by the time this runs, so after a wrong pattern
        // the user can draw again at once.
        if (AntivirusApplication.getInstance().getGestureLock().check(pattern)) {
            onUnlocked();
        } else {
            this.tipText.setText(R.string.gesture_wrong);
            this.tipText.setTextColor(getResources().getColor(R.color.text_red));
        }
    }

    void onUnlocked() {
        // Sets the passed flag before starting the home, and finish removes this check from the
        // back stack, so back from the home does not return here.
        AntivirusApplication.getInstance().setUnlockPassed(true);
        startActivity(new Intent(this, AppLockMainActivity.class));
        finish();
    }

    /** Nine dots in a 3x3 grid; dragging over them draws the pattern, lifting the finger ends it. */
    public static class PatternView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<Integer> cells = new ArrayList<>();
        GestureCheckActivity activity;

        public PatternView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A new touch starts a new pattern and drops any partial one.
                this.cells.clear();
            }
            float cellWidth = getWidth() / 3f;
            float cellHeight = getHeight() / 3f;
            int column = (int) (event.getX() / cellWidth);
            // Example: a 300x300 view has 100 px cells, so a touch at (250, 40) is column 2, row
            // 0. The hit radius is 100/3, about 33 px, around cell 0's centre (50, 50). A touch at
            // (70, 60), about 22 px away, counts; a touch at (95, 95), about 64 px away, does not.
            int row = (int) (event.getY() / cellHeight);
            // A cell counts only near its dot, so a diagonal stroke does not catch its neighbours.
            if (column >= 0 && column < 3 && row >= 0 && row < 3
                    && Math.hypot(event.getX() - (column + 0.5f) * cellWidth, event.getY() - (row + 0.5f) * cellHeight) < Math.min(cellWidth, cellHeight) / 3
                    && !this.cells.contains(row * 3 + column)) {
                // Cells are numbered row by row as row*3+column, so 0, 4, 8 is the main diagonal;
                // the contains check keeps each cell to one use per pattern.
                this.cells.add(row * 3 + column);
            }
            // Only a lift with at least one cell hit hands a pattern on; the cells are cleared
            // first, so the redraw below shows every dot unselected.
            if (event.getAction() == MotionEvent.ACTION_UP && !this.cells.isEmpty()) {
                StringBuilder pattern = new StringBuilder();
                for (int cell : this.cells) {
                    pattern.append(cell);
                }
                this.cells.clear();
                this.activity.onPatternDrawn(pattern.toString());
            }
            // Redraws on every touch event so the selected dots follow the finger.
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 3f;
            float cellHeight = getHeight() / 3f;
            // Each dot sits at its cell's centre with a radius of a sixth of the smaller cell
            // side. That is half the touch radius, so the hit area reaches past the drawn dot.
            for (int i = 0; i < 9; i++) {
                this.paint.setColor(getResources().getColor(this.cells.contains(i) ? R.color.gesture_dot_selected : R.color.gesture_dot));
                canvas.drawCircle((i % 3 + 0.5f) * cellWidth, (i / 3 + 0.5f) * cellHeight, Math.min(cellWidth, cellHeight) / 6, this.paint);
            }
        }
    }
}
