/*
 * Runnable that shows the policy dialog with the given text on the activity when run. It makes the
 * same call as ShowPolicyDialogTask.
 */
package com.mirero.msdk;

import android.app.Activity;

import com.mirero.msdk.util.WDUtil;

final class PolicyDialogTask implements Runnable {

    final MSDK msdk;
    final Activity activity;
    final String policyText;

    PolicyDialogTask(MSDK msdk, Activity activity, String policyText) {
        this.msdk = msdk;
        this.activity = activity;
        this.policyText = policyText;
    }

    @Override
    public final void run() {
        WDUtil.showPolicyDialog(activity, policyText);

    }

}
