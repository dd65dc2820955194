/*
 * Runnable that starts a user login. It notifies the third-party plugins of the request, tracks
 * start_auth, and then asks the channel adapter to log in with the given parameter string.
 */
package com.mirero.msdk;

import android.app.Activity;

import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.AnalysysTracker;
import com.mirero.msdk.util.WDThirdPluginsUtil;

import java.util.HashMap;

final class LoginTask implements Runnable {

    final MSDK msdk;
    final Activity activity;
    final String loginParams;

    LoginTask(MSDK msdk, Activity activity, String loginParams) {
        this.msdk = msdk;
        this.activity = activity;
        this.loginParams = loginParams;
    }

    @Override
    public final void run() {
        WDThirdPluginsUtil.getInstance().onUsersLoginRequest(activity);

        AnalysysTracker.track(activity, "start_auth", new HashMap());
        // after a logout, log in again through the switch-account flow
        if (SaveLocalHelper.getInstance().isLogoutState()) {
            // Both branches pass the same activity and the raw loginParams string; only the
            // adapter method differs.
            msdk._adapter.switchLogin(activity, loginParams);

        } else {
            msdk._adapter.login(activity, loginParams);
        }

    }

}
