package com.mirero.msdk.pay;

import android.view.View;

/**
 * Click listener on the dialog root that handles outside taps.
 */
final class DismissClickListener implements View.OnClickListener {
    final BaseDialog outer;

    DismissClickListener(BaseDialog dialog) {
        this.outer = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Reads the flag at click time, so later setCanceledOnTouchOutside calls take effect.
        if (this.outer.canceledOnTouchOutside) {
            this.outer.dismiss();
        }
    }
}
