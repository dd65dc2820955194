/*
 * Relays the adapter's init result to the launcher; success and failure both call initSplash, so
 * the splash continues whatever the outcome.
 */
package com.mirero.msdk;

import com.mirero.msdk.interfaces.IAdapterHelperCallback;

final class AdapterInitCallback implements IAdapterHelperCallback {
    final MSDKLauncherActivity launcher;

    AdapterInitCallback(MSDKLauncherActivity activity) {
        this.launcher = activity;
    }

    public final void onInitSuccess(String content) {
        this.launcher.initSplash();
    }

    public final void onInitFailed(int stateCode, int subErrCode, String message) {
        this.launcher.initSplash();
    }
}
