/*
 * Decides which callback to run from the connection state. If NetworkUtil reports a connection,
 * onSuccess runs at once on the caller's thread. Otherwise a dialog is shown and the outcome comes
 * later from its listener. In checkNetwork, exit re-checks the connection while retry calls
 * onSuccess directly. checkNetworkWithDialog shows an error message and re-checks when the user
 * confirms.
 */
package com.bradalin.pack;

import android.app.Activity;

public class NetworkGuard {

    public interface NetworkCallback {
        void onFailure();

        void onSuccess();
    }

    public static void checkNetwork(Activity activity, final NetworkCallback callback) {
        if (NetworkUtil.isConnected()) {
            callback.onSuccess();
        } else {
            NetworkCheckDialog.show(activity, new NetworkCheckDialog.NetworkCheckListener() {
                @Override
                public void onExit() {
                    if (NetworkUtil.isConnected()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }

                @Override
                public void onRetry() {
                    callback.onSuccess();
                }
            });
        }

    }

    public static void checkNetworkWithDialog(Activity activity, final NetworkCallback callback) {
        if (NetworkUtil.isConnected()) {
            callback.onSuccess();
        } else {
            // The message text is looked up by the resource name "wd_network_error" through
            // ResourceUtil.
            DialogUtils.showMessage(
                    activity,
                    activity
                            .getString(ResourceUtil
                                    .getIdentifier(
                                            "wd_network_error",
                                            activity)),
                    new ConfirmDialog.ConfirmListener() {

                        @Override
                        public void onConfirm() {
                            if (NetworkUtil.isConnected()) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure();
                            }
                        }
                    });
        }
    }
}
