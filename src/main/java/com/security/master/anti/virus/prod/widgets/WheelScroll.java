/*
 * A vertical picker built on a ScrollView that holds one LinearLayout of fixed-height TextView
 * rows. Its own height is forced to 2 * offset + 1 rows. setItems surrounds the items with offset
 * blank rows at each end, so scrolling to index * rowHeight brings item index into the middle row.
 * Both scroll changes and row taps go through select, which clamps the index and colours the
 * middle row black and every other row gray. setOffset must come before setItems and layout,
 * because both read offset.
 */
package com.security.master.anti.virus.prod.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * A vertical picker: the row in the middle is the selected one, with offset rows shown above and
 * below it. Scrolling or tapping a row selects it.
 */
public class WheelScroll extends ScrollView {

    private final LinearLayout rows;
    private final int rowHeight;
    /**
     * This is the number of blank rows padded at each end and the number of rows visible above and
     * below the selection.
     */
    private int offset = 1;
    private int selectedIndex = 0;

    public WheelScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Every row is 40dp tall. Scroll positions are converted to indexes using this same value.
        rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * offset empty rows pad both ends, so the first and the last item can reach the middle.
     */
    public void setItems(List<String> items) {
        rows.removeAllViews();
        // With 3 items and offset 1, i runs from -1 to 3, giving 5 rows: one blank row, the three
        // items, then one more blank row.
        for (int i = -offset; i < items.size() + offset; i++) {
            // The listener needs an effectively final copy of the loop variable.
            final int index = i;
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            // Padding rows get no text and no click listener, so they can never be chosen by a
            // tap.
            if (i >= 0 && i < items.size()) {
                row.setText(items.get(i));
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(index);
                        // The offset blank rows sit above item 0, so a scroll of index * rowHeight
                        // leaves exactly offset rows above this item, which puts it in the middle.
                        smoothScrollTo(0, index * rowHeight);
                    }
                });
            }
            rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
        // A rebuilt list starts with its first item selected.
        select(0);
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    private void select(int index) {
        // rows.getChildCount() - 2 * offset - 1 is the last item index: 5 rows with offset 1 give
        // 2. With no items and offset 1 the bound is -1, and the max keeps the selection at 0.
        selectedIndex = Math.max(0, Math.min(index, rows.getChildCount() - 2 * offset - 1));
        // The selected item's row sits offset rows further down, because of the padding rows
        // before it.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextColor(i == selectedIndex + offset ? Color.BLACK : Color.GRAY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored. With offset 1 the view is always exactly 3 rows
        // (120dp) tall, so exactly one row sits in the middle.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * (2 * offset + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The scroll position is rounded to the nearest row: with 40-pixel rows, t = 70 gives (70
        // + 20) / 40 = 2.
        select((t + rowHeight / 2) / rowHeight);
    }
}
