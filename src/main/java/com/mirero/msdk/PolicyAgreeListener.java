/*
 * Finishes the splash once the policy dialog completes, reaching the launcher through the
 * InitRequestCallback that opened the dialog.
 */
package com.mirero.msdk;

import com.mirero.msdk.listener.SimpleCallback;

final class PolicyAgreeListener implements SimpleCallback {
    final InitRequestCallback requestCallback;

    PolicyAgreeListener(InitRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public final void onComplete() {
        this.requestCallback.launcher.finishSplash();
    }
}
