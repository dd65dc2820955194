/*
 * Slides a view up from below while fading it in over 500 ms, using the shared animator set from
 * BaseAnimation.
 */
package com.mirero.msdk.pay;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Slide & Fade in animation.
 */
public final class SlideFadeInAnimation extends BaseAnimation {

    public SlideFadeInAnimation() {
        // Half a second; this sets duration, which this class uses in place of any default from
        // BaseAnimation.
        duration = 500L;
    }

    @Override
    public final void setupAnimation(View target) {
        // Only the start offset is scaled by density. With density 2 the view starts 500 px low,
        // then moves through -30 px and 10 px and settles at 0; those middle values are raw
        // pixels.
        DisplayMetrics displayMetrics = target.getContext().getResources().getDisplayMetrics();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f, 1f, 1f),
                ObjectAnimator.ofFloat(target, "translationY",
                        250 * displayMetrics.density, -30f, 10f, 0f)
        );
    }
}
