/*
 * Entrance over 750 ms: grows the view from 10% scale and slides it in from the right,
 * overshooting 48 px left before settling.
 */
package com.bradalin.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleSlideRightAnimator extends BaseAnimator {
    public ScaleSlideRightAnimator() {
        this.duration = 750L;
    }

    @Override
    public void animate(View view) {
        // Unspecified measure gives the natural width before layout; width 200 yields x offsets
        // 200, -48, 0.
        view.measure(0, 0);
        int measuredWidth = view.getMeasuredWidth();
        this.animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.1f, 0.475f, 1.0f}), ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.1f, 0.475f, 1.0f}), ObjectAnimator.ofFloat(view, "translationX", new float[]{measuredWidth, -48.0f, 0.0f}), ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f, 1.0f}));
    }
}
