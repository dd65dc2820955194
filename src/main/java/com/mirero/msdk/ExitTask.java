package com.mirero.msdk;

import android.app.Activity;

/**
 * Exits either through the channel's own exit flow or through the SDK's.
 */
final class ExitTask implements Runnable {

    final MSDK msdk;
    final Activity activity;

    ExitTask(MSDK msdk, Activity activity) {
        this.msdk = msdk;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // the channel shows its own exit dialog when it has one
        if (msdk._adapter.isShowExitDialog()) {
            msdk._adapter.exit(activity);

        } else {
            MSDK.showExitTipDialog(msdk, activity);
        }

    }

}
