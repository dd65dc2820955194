/*
 * Click handler for a tip dialog's cancel button: it always dismisses the dialog first, then calls
 * onCancel when a callback was supplied.
 */
package com.mirero.msdk.util;

import android.view.View;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;

final class CommonTipCancelListener implements View.OnClickListener {

    final CommonTipDialog dialog;
    final ICommonTipDialogCallback callback;

    CommonTipCancelListener(CommonTipDialog dialog, ICommonTipDialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
        if(this.callback != null)
            this.callback.onCancel();

    }
}
