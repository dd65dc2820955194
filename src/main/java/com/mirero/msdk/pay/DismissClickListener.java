/*
 * Dismisses a BaseDialog when its root area is clicked, but only if the dialog's
 * canceledOnTouchOutside flag is set.
 */
package com.mirero.msdk.pay;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final BaseDialog dialog;

    DismissClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.canceledOnTouchOutside) {
            this.dialog.dismiss();
        }
    }
}
