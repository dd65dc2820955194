/*
 * Exit animation that slides a view upward while fading it out, with both animators queued
 * together on the inherited animatorSet.
 */
package com.bradalin.pack;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

public class SlideFadeAnimation extends BaseAnimator {
    @Override
    public void animateExit(View target) {
        DisplayMetrics metrics = target.getContext().getResources().getDisplayMetrics();
        // The offset is 250 scaled by screen density into pixels: at density 2.0 the view ends at
        // translationY -500 as alpha falls from 1 to 0.
        this.animatorSet.playTogether(ObjectAnimator.ofFloat(target, "translationY", new float[]{0.0F, metrics.density * -250.0F}), ObjectAnimator.ofFloat(target, "alpha", new float[]{1.0F, 0.0F}));
    }
}
