/*
 * Entrance over 600 ms: grows the view from 10% scale while dropping it in from one height above,
 * overshooting 60 px down before settling.
 */
package com.bradalin.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleSlideUpAnimator extends BaseAnimator {
    public ScaleSlideUpAnimator() {
        this.duration = 600L;
    }

    @Override
    public void animate(View view) {
        // Height 80 yields y offsets -80, 60, 0.
        view.measure(0, 0);
        int i = -view.getMeasuredHeight();
        this.animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f, 1.0f}), ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.1f, 0.475f, 1.0f}), ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.1f, 0.475f, 1.0f}), ObjectAnimator.ofFloat(view, "translationY", new float[]{i, 60.0f, 0.0f}));
    }
}
