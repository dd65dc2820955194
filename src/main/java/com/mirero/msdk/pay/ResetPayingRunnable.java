/*
 * Posted two seconds after a pay tap to clear the shared paying flag so the button accepts taps
 * again.
 */
package com.mirero.msdk.pay;

/**
 * Reset paying flag runnable
 */
final class ResetPayingRunnable implements Runnable {

    final PayButtonClickListener clickListener;

    ResetPayingRunnable(PayButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        PayDialog.setPaying(false);
    }
}
