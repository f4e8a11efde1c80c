/*
 * Collects digit presses into a list shared by the pad's buttons and mirrors its length in four
 * point images. Once the fourth digit is in, it clears the list and calls the subclass's
 * onPinEntered. Subclasses must call initPinPad after setContentView, because the tip text and the
 * point views are looked up in the inflated layout.
 */
package com.security.master.anti.virus.prod.applocker.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.master.anti.virus.prod.BaseActivity;
import com.security.master.anti.virus.prod.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The four-digit pad of the PIN creation and unlock screens (android:onClick="onNumClick"): a
 * point per digit typed, and the PIN handed on once four are in.
 */
public abstract class PinPadActivity extends BaseActivity {

    protected TextView tipText;

    private List<ImageView> pointViews;

    private final List<String> inputDigits = new ArrayList<>();

    /** Call after setContentView. */
    protected void initPinPad() {
        this.tipText = findViewById(R.id.tv_text);
        this.pointViews = Arrays.asList(findViewById(R.id.num_point_1), findViewById(R.id.num_point_2),
                findViewById(R.id.num_point_3), findViewById(R.id.num_point_4));
        showPoints();
    }

    /** The four digits typed, in order. */
    protected abstract void onPinEntered(String pin);

    /**
     * Each digit button's own text is taken as the digit and the delete button drops the last one;
     * presses beyond four are ignored.
     */
    public void onNumClick(View view) {
        if (view.getId() == R.id.number_del) {
            if (!this.inputDigits.isEmpty()) {
                this.inputDigits.remove(this.inputDigits.size() - 1);
            }
        } else if (this.inputDigits.size() < 4) {
            this.inputDigits.add(((Button) view).getText().toString());
        }
        if (this.inputDigits.size() == 4) {
            StringBuilder pin = new StringBuilder();
            for (String digit : this.inputDigits) {
                pin.append(digit);
            }
            // The digits are cleared before onPinEntered runs, so the points redraw empty and the
            // subclass needs no reset after a wrong PIN.
            this.inputDigits.clear();
            onPinEntered(pin.toString());
        }
        showPoints();
    }

    private void showPoints() {
        // Example: with two digits typed, points 0 and 1 show as checked and points 2 and 3 as
        // empty.
        for (int i = 0; i < this.pointViews.size(); i++) {
            this.pointViews.get(i).setImageResource(i < this.inputDigits.size() ? R.drawable.num_point_check : R.drawable.num_point);
        }
    }
}
