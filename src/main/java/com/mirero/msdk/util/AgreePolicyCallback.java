/*
 * Handles the two outcomes of the policy tip dialog. Cancel ends the whole process with exit code
 * 0. Confirm records the agreement flag and then notifies the listener.
 */
package com.mirero.msdk.util;

import android.app.Activity;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;
import com.mirero.msdk.listener.SimpleCallback;

final class AgreePolicyCallback implements ICommonTipDialogCallback {
    final Activity activity;
    final SimpleCallback listener;

    AgreePolicyCallback(Activity activity, SimpleCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onCancel() {
        System.exit(0);
    }

    @Override
    public final void onConfirm() {
        // The flag is stored before onComplete runs, so code started by the listener already reads
        // the policy as agreed.
        WDUtil.setIsAgreePolicyTag(activity, true);
        listener.onComplete();
    }
}
