/*
 * Cancel-button handler for MSDKTipDialog that always dismisses the dialog first, then calls
 * onCancel when a callback is present.
 */
package com.mirero.msdk.util;

import android.view.View;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;

final class TipCancelListener implements View.OnClickListener {
    final MSDKTipDialog dialog;
    final ICommonTipDialogCallback callback;

    TipCancelListener(MSDKTipDialog dialog, ICommonTipDialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
        if(this.callback != null)
            this.callback.onCancel();

    }

}
