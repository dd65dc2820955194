/*
 * Fade-out animation: the view swells to 125% while fading, then shrinks to nothing already
 * invisible, with keyframes evenly spaced over the duration.
 */
package com.bradalin.pack;

import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleFadeOutAnimator extends BaseAnimator {
    @Override
    public void animate(View view) {
        this.animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.25f, 0.0f}), ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 1.25f, 0.0f}), ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f, 0.0f}));
    }
}
