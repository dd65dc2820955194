/*
 * Reads the app's PackageInfo for the version name and code, the build model, and the MAC of the
 * interface named wlan0. Each lookup that can fail catches the exception, logs it through
 * WDLogUtils and returns an empty value ("" or 0) in place of an error.
 */
package com.mirero.msdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * App version and device model/MAC.
 */
public final class AppInfoUtil {

    /**
     * Flags 0 ask for no extra package data. A lookup exception propagates to the callers' catch
     * blocks.
     */
    private static PackageInfo packageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            String name = packageInfo(context).versionName;
            // A null versionName is mapped to "", the same as a failure.
            return name == null ? "" : name;
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // 0 is returned on failure, so callers cannot tell it apart from an unreadable version
            // code.
            return packageInfo(context).versionCode;
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
            return 0;
        }
    }

    /**
     * Same value as getVersionName: the game version is the app's versionName.
     */
    public static String getGameVersion(Context context) {
        return getVersionName(context);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** Wi-Fi MAC as "aa:bb:cc:dd:ee:ff", or "" when none is readable. */
    public static String getMacAddress() {
        try {
            // Only the interface named wlan0 (compared case-insensitively) is used; all others are
            // skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    // A null hardware address ends the search at once with "", without trying
                    // other interfaces.
                    return "";
                }
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    // %02x prints a negative byte in two-digit unsigned form, e.g. (byte) 0xAB
                    // gives "ab". Colons go only between bytes.
                    text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return text.toString();
            }
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
        // Reached when there is no wlan0 or when listing the interfaces threw.
        return "";
    }
}
