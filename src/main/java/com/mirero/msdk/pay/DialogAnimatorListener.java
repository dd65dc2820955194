package com.mirero.msdk.pay;

import android.animation.Animator;

/**
 * Relays Animator events to the owning BaseAnimation's callback. The callback is read on every
 * event, so it must be set before start.
 */
final class DialogAnimatorListener implements Animator.AnimatorListener {
    final BaseAnimation outer;

    DialogAnimatorListener(BaseAnimation animation) {
        this.outer = animation;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.outer.callback.onStart();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.outer.callback.onEnd();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.outer.callback.onCancel();
    }

    /**
     * Repeats are not forwarded.
     */
    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
