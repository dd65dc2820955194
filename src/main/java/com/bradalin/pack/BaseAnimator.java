package com.bradalin.pack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * Show or dismiss animation of a BaseDialog's content: subclasses put their animators into
 * animatorSet in animate (or animateExit); start plays them for duration, then runs the end action.
 */
public abstract class BaseAnimator {
    /**
     * Milliseconds; set on the whole set, it overrides each child animator's own duration.
     */
    protected long duration = 500L;
    protected AnimatorSet animatorSet = new AnimatorSet();

    public void animate(View view) {
    }

    public void animateExit(View view) {
    }

    /** A fresh set each run, so the same animator can play again on the next show. */
    public void start(View view, final Runnable onEnd) {
        // Reset the transform so each run starts from the normal state, whatever the last run left
        // behind.
        view.setAlpha(1.0f);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        animatorSet = new AnimatorSet();
        animate(view);
        // Both hooks run, so a subclass overriding both plays them together.
        animateExit(view);
        animatorSet.setDuration(duration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Makes the end action run at most once per start.
            private boolean done;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!done && onEnd != null) {
                    done = true;
                    onEnd.run();
                }
            }
        });
        animatorSet.start();
    }
}
