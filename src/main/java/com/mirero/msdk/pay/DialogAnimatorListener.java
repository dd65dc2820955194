/*
 * Adapts an Animator listener to the AnimationCallback held by a BaseAnimation. It forwards start,
 * end and cancel, and ignores repeats.
 */
package com.mirero.msdk.pay;

import android.animation.Animator;

final class DialogAnimatorListener implements Animator.AnimatorListener {
    final BaseAnimation animation;

    DialogAnimatorListener(BaseAnimation animation) {
        this.animation = animation;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // animation.callback is read when each event fires, not when the listener is created.
        this.animation.callback.onStart();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.animation.callback.onEnd();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.animation.callback.onCancel();
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
