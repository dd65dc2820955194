package com.mirero.msdk.pay;

/**
 * Keeps input blocked during the exit animation, then removes the window.
 */
final class DismissAnimationCallback implements AnimationCallback {
    final BaseDialog outer;

    DismissAnimationCallback(BaseDialog dialog) {
        this.outer = dialog;
    }

    @Override
    public final void onStart() {
        this.outer.hideAnimating = true;
    }

    @Override
    public final void onEnd() {
        this.outer.hideAnimating = false;
        this.outer.dismissDialog();
    }

    /**
     * A cancelled exit still closes the dialog.
     */
    @Override
    public final void onCancel() {
        this.outer.hideAnimating = false;
        this.outer.dismissDialog();
    }
}
