/*
 * Defers a login switch: when run, it passes the captured activity and login parameter to the MSDK
 * adapter's switchLogin on whichever thread executes it.
 */
package com.mirero.msdk;

import android.app.Activity;

final class SwitchLoginRunnable implements Runnable {
    final MSDK msdk;
    final Activity activity;
    final String loginParam;

    SwitchLoginRunnable(MSDK msdk, Activity activity, String s) {
        this.msdk = msdk;
        this.activity = activity;
        this.loginParam = s;
    }

    public final void run() {
        this.msdk._adapter.switchLogin(this.activity, this.loginParam);
    }
}
