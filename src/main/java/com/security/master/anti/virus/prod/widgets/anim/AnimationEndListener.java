package com.security.master.anti.virus.prod.widgets.anim;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows (mode 0) or hides (mode 1) the view when the animation ends.
 */
public class AnimationEndListener implements Animation.AnimationListener {

    private final View view;
    private final int mode;

    public AnimationEndListener(View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // A popup being shown must be visible while it grows.
        if (mode == 0) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(mode == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
