package com.mirero.msdk.pay;

/**
 * Tracks the enter animation and starts the auto-dismiss timer.
 */
final class ShowAnimationCallback implements AnimationCallback {
    final BaseDialog outer;

    ShowAnimationCallback(BaseDialog dialog) {
        this.outer = dialog;
    }

    @Override
    public final void onStart() {
        this.outer.showAnimating = true;
    }

    @Override
    public final void onEnd() {
        outer.showAnimating = false;
        // The timer starts only after the enter animation ends. With the default 1500 ms, the
        // dialog closes 1.5 s later; a delay of 0 or less disables it.
        if (outer.autoDismiss && outer.autoDismissDelay > 0L) {
            outer.handler.postDelayed(new DismissRunnable(outer), outer.autoDismissDelay);
        }

    }

    @Override
    public final void onCancel() {
        this.outer.showAnimating = false;
    }
}
