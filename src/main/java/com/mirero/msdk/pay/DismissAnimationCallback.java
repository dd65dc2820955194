/*
 * Handles a BaseDialog's exit animation: it marks the dialog as hiding while the animation runs,
 * then clears the mark and dismisses the dialog whether the animation ends or is cancelled.
 */
package com.mirero.msdk.pay;

final class DismissAnimationCallback implements AnimationCallback {
    final BaseDialog dialog;

    DismissAnimationCallback(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onStart() {
        this.dialog.hideAnimating = true;
    }

    @Override
    public final void onEnd() {
        this.dialog.hideAnimating = false;
        this.dialog.dismissDialog();
    }

    @Override
    public final void onCancel() {
        this.dialog.hideAnimating = false;
        this.dialog.dismissDialog();
    }
}
