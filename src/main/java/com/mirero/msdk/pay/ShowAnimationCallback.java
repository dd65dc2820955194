/*
 * Tracks a BaseDialog's enter animation through showAnimating and starts the auto-dismiss timer
 * when the animation ends.
 */
package com.mirero.msdk.pay;

final class ShowAnimationCallback implements AnimationCallback {
    final BaseDialog dialog;

    ShowAnimationCallback(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onStart() {
        this.dialog.showAnimating = true;
    }

    @Override
    public final void onEnd() {
        dialog.showAnimating = false;
        // A delay of 0 or less never dismisses, while the default of 1500 dismisses 1.5 seconds
        // after the animation ends. A cancelled animation starts no timer.
        if (dialog.autoDismiss && dialog.autoDismissDelay > 0L) {
            dialog.handler.postDelayed(new DismissRunnable(dialog), dialog.autoDismissDelay);
        }

    }

    @Override
    public final void onCancel() {
        this.dialog.showAnimating = false;
    }
}
