package com.mirero.msdk.pay;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Dialog content animation: subclasses put their animators into animatorSet in setupAnimation;
 * start plays them for duration and reports to the callback, which must be set first.
 */
public abstract class BaseAnimation {
    protected long duration = 500L;
    protected AnimatorSet animatorSet = new AnimatorSet();
    /**
     * This field is package-private, and the listener added in start reports to it.
     */
    AnimationCallback callback;

    public abstract void setupAnimation(View target);

    public BaseAnimation setCallback(AnimationCallback callback) {
        this.callback = callback;
        return this;
    }

    /** A fresh set each run, so the animation can be replayed on every attach. */
    public void start(View target) {
        animatorSet = new AnimatorSet();
        setupAnimation(target);
        // setDuration on the set overrides each child animator's own duration. It is 500 ms unless
        // a subclass changes duration.
        animatorSet.setDuration(duration);
        // The listener goes on the fresh set, so each run reports once.
        animatorSet.addListener(new DialogAnimatorListener(this));
        animatorSet.start();
    }
}
