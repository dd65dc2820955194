/*
 * Runnable that tells the channel adapter to show or hide its user center on the activity, as set
 * by the show flag.
 */
package com.mirero.msdk;

import android.app.Activity;

final class ShowUserCenterTask implements Runnable {

    final MSDK msdk;
    final Activity activity;
    final boolean show;

    ShowUserCenterTask(MSDK msdk, Activity activity, boolean show) {
        this.msdk = msdk;
        this.activity = activity;
        this.show = show;
    }

    @Override
    public final void run() {
        msdk._adapter.showUserCenter(activity, show);

    }

}
