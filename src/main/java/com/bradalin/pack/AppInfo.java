/*
 * Reads the host app's package record from the package manager on every call and returns its
 * version name, version code and first-install time as strings, with "" or "0" when the record
 * can't be read.
 */
package com.bradalin.pack;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The game's package information.
 */
public class AppInfo {

    /**
     * Any exception during the lookup becomes null, and the getters then return their fallbacks.
     */
    private static PackageInfo packageInfo() {
        try {
            Context context = SdkBootstrap.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    /**
     * The first-install time of the package, used to make the install id.
     */
    public static String getInstallPrefix() {
        PackageInfo info = packageInfo();
        return info == null ? "0" : String.valueOf(info.firstInstallTime);
    }
}
