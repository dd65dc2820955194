/*
 * Two helpers on SdkBootstrap's context: isConnected asks ConnectivityManager whether an active
 * network is connected, and openNetworkSettings opens the system wireless settings screen.
 */
package com.bradalin.pack;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Network state of the device.
 */
public class NetworkUtil {

    public static boolean isConnected() {
        Context context = SdkBootstrap.getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated like having no active network, so the method
        // returns false instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openNetworkSettings() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // NEW_TASK is needed because the screen is started from a Context that need not be an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkBootstrap.getContext().startActivity(intent);
    }
}
