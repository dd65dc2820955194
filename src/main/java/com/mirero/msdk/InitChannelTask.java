/*
 * Runnable that InitChannelTask's creator, PermissionRequestCallback, posts after permissions are
 * granted. It reads that callback's msdk and activity, tracks start_channel_init and then starts
 * the channel adapter's SDK init.
 */
package com.mirero.msdk;

import com.mirero.msdk.util.AnalysysTracker;

import java.util.HashMap;

final class InitChannelTask implements Runnable {

    final PermissionRequestCallback permissionCallback;

    InitChannelTask(PermissionRequestCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public final void run() {
        // The event is recorded before init starts and carries an empty property map.
        AnalysysTracker.track(permissionCallback.activity, "start_channel_init", new HashMap());

        permissionCallback.msdk._adapter.initSDK(permissionCallback.activity);
    }

}
