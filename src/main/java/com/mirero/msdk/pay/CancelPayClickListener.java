/*
 * Closes the payment dialog on tap and reports the cancellation to the caller as a failure.
 */
package com.mirero.msdk.pay;

import android.view.View;

/**
 * 取消支付窗口监听
 */
final class CancelPayClickListener implements View.OnClickListener {

    final PayDialog dialog;

    CancelPayClickListener(PayDialog payDialog) {
        this.dialog = payDialog;
    }

    @Override
    public void onClick(View paramView) {
        // The failure is reported before dismiss, which also clears pending handler tasks and
        // destroys the web view.
        this.dialog.callbackListener.onFailed("取消支付");
        this.dialog.dismiss();
    }
}
