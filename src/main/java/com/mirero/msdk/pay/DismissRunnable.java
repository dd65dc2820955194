package com.mirero.msdk.pay;

/**
 * Auto-dismiss task posted on the main-looper handler.
 */
final class DismissRunnable implements Runnable {
    final BaseDialog outer;

    DismissRunnable(BaseDialog dialog) {
        this.outer = dialog;
    }

    @Override
    public final void run() {
        // Goes through dismiss(), so the exit animation still plays.
        this.outer.dismiss();
    }
}
