/*
 * Posted by ShowAnimationCallback to dismiss a dialog once its auto-dismiss delay has passed.
 */
package com.mirero.msdk.pay;

final class DismissRunnable implements Runnable {
    final BaseDialog dialog;

    DismissRunnable(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.dismiss();
    }
}
