/*
 * Runnable that defers a payment. When run, it hands the activity, payment parameters and role
 * info to PayHelper.pay rather than to the channel adapter.
 */
package com.mirero.msdk;

import android.app.Activity;

import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.pay2.PayHelper;

final class PayTask2 implements Runnable {

    final MSDK msdk;
    final Activity activity;
    final String extraInfo;
    final MPayParams payParams;
    final GameRoleInfo roleInfo;
    PayTask2(MSDK msdk, Activity activity, String extraInfo, MPayParams payParams, GameRoleInfo roleInfo) {
        this.msdk = msdk;
        this.activity = activity;
        this.extraInfo = extraInfo;
        this.payParams = payParams;
        this.roleInfo = roleInfo;
    }

    @Override
    public final void run() {
        // Nothing here checks for nulls; the values are passed on as given.
        PayHelper.pay(activity, payParams, roleInfo);

    }

}
