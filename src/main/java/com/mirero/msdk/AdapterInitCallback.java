package com.mirero.msdk;

import com.mirero.msdk.interfaces.IAdapterHelperCallback;

/**
 * Init success and failure both go on to the splash, so an adapter init result never stops the
 * launch.
 */
final class AdapterInitCallback implements IAdapterHelperCallback {
    final MSDKLauncherActivity launcher;

    AdapterInitCallback(MSDKLauncherActivity activity) {
        this.launcher = activity;
    }

    public final void onInitSuccess(String obj) {
        this.launcher.initSplash();
    }

    public final void onInitFailed(int i, int i2, String str) {
        this.launcher.initSplash();
    }
}
