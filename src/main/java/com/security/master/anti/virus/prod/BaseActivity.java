package com.security.master.anti.virus.prod;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/** The screens' base: the click handler that layouts name in android:onClick, and the status bar margin. */
public class BaseActivity extends AppCompatActivity {

    /** Target of android:onClick="onClickEvent"; screens override it and call super. */
    public void onClickEvent(View view) {
    }

    /** Moves the view below the (transparent) status bar. */
    public void setStatusBarMargin(View view) {
        if (view == null) {
            return;
        }
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = height;
            view.setLayoutParams(params);
        }
    }
}
