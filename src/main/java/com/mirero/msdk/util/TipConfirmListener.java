/*
 * Confirm-button handler for MSDKTipDialog: the dialog is dismissed only when its autoDismiss flag
 * is set, while onConfirm runs whenever a callback exists.
 */
package com.mirero.msdk.util;

import android.view.View;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;

final class TipConfirmListener implements View.OnClickListener {
    final MSDKTipDialog dialog;
    final ICommonTipDialogCallback callback;

    TipConfirmListener(MSDKTipDialog dialog, ICommonTipDialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public final void onClick(View v) {
        if(this.dialog.autoDismiss)
            this.dialog.dismiss();

        if(this.callback != null)
            this.callback.onConfirm();

    }
}
