/*
 * Gathers device and package facts as static calls. The five device methods forward to the RSDK
 * class with the same simple name, written fully qualified because this class's own name hides it.
 * The package methods read this app's PackageInfo through packageInfo and turn a failed lookup
 * into "" or 0.
 */
package rsdk.webgame.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Device and package facts for the page's getDeviceInfo. The device part is the RSDK's
 * com.peltetra.Util.devicehelper.DeviceHelper; only the package facts are read here.
 */
public class DeviceHelper {

    public static String getOperatorName(Context context) {
        return com.peltetra.Util.devicehelper.DeviceHelper.getOperatorName(context);
    }

    public static String getNetworkState(Context context) {
        return com.peltetra.Util.devicehelper.DeviceHelper.getNetworkState(context);
    }

    public static String getSystemModel() {
        return com.peltetra.Util.devicehelper.DeviceHelper.getSystemModel();
    }

    public static String getDeviceBrand() {
        return com.peltetra.Util.devicehelper.DeviceHelper.getDeviceBrand();
    }

    public static String getSystemVersion() {
        return com.peltetra.Util.devicehelper.DeviceHelper.getSystemVersion();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo pi = packageInfo(context);
        // A missing PackageInfo and a null versionName both give "", so callers never receive
        // null.
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo pi = packageInfo(context);
        if (pi == null) {
            return 0;
        }
        // From API 28 the long code holds versionCodeMajor in its high 32 bits, and the int cast
        // keeps the low 32: major 1 with code 5 is 4294967301 and becomes 5.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? pi.versionCode : (int) pi.getLongVersionCode();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 ask for the basic PackageInfo only; any exception, NameNotFoundException
            // included, yields null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
