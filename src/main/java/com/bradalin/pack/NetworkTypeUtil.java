/*
 * Asks ConnectivityManager, through SdkBootstrap's context, for the active network. It returns
 * that network's type name, or "" when there is no active network or it is not connected.
 */
package com.bradalin.pack;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network's type name: "WIFI", "MOBILE", ..., or "" when offline.
 */
public class NetworkTypeUtil {
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) SdkBootstrap.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }
}
