/*
 * Makes a view vanish by fading and shrinking it at the same time, using the shared animator set
 * from BaseAnimation.
 */
package com.mirero.msdk.pay;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Scale & Fade out animation.
 */
public final class ScaleFadeOutAnimation extends BaseAnimation {
    @Override
    public final void setupAnimation(View target) {
        // Each property has three keyframes. Alpha reaches 0 by the midpoint, while the scale goes
        // from 1 to 0.3 at the midpoint and to 0 at the end.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1f, 0f, 0f),
                ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.3f, 0f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.3f, 0f)
        );
    }
}
