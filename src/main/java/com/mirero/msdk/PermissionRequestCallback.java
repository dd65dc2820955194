/*
 * Permission result callback for SDK start. On grant it posts InitChannelTask to the activity's UI
 * thread, and that task reads this object's msdk and activity. On refusal the app exits through
 * WDUtil.exitApp.
 */
package com.mirero.msdk;

import android.app.Activity;

import com.mirero.msdk.interfaces.IPermssionRequestCallback;
import com.mirero.msdk.util.WDUtil;

final class PermissionRequestCallback implements IPermssionRequestCallback {

    final MSDK msdk;
    final Activity activity;

    PermissionRequestCallback(MSDK msdk, Activity activity) {
        this.msdk = msdk;
        this.activity = activity;
    }

    @Override
    public final void onGranted() {
        activity.runOnUiThread(new InitChannelTask(this));
    }

    @Override
    public final void onRefused() {
        WDUtil.exitApp(activity);

    }

}
