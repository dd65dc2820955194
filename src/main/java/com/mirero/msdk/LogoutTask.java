/*
 * Runnable that forwards a logout for the given activity to the MSDK channel adapter, which must
 * already be set.
 */
package com.mirero.msdk;

import android.app.Activity;

final class LogoutTask implements Runnable {

    final MSDK msdk;
    final Activity activity;

    LogoutTask(MSDK msdk, Activity activity) {
        this.msdk = msdk;
        this.activity = activity;
    }

    @Override
    public final void run() {
        msdk._adapter.logout(activity);

    }

}
