package com.peltetra.Util.devicehelper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mirero.msdk.util.WDMD5;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/** Device facts the RSDK reports with its analytics and device-info commands. */
public class DeviceHelper {

    public interface AccessDataCallback {
        /**
         * An empty adid means no advertising id is available.
         */
        void ok(String adid);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // null becomes "" so that callers test only for emptiness.
        return id == null ? "" : id;
    }

    /** The android id in a form that does not give the raw value away: its MD5. */
    public static String getAndroidIDTurned(Context context) {
        String id = getAndroidId(context);
        // An absent id gives "" rather than a hash.
        return TextUtils.isEmpty(id) ? "" : WDMD5.stringToMD5(id);
    }

    /** A stable id of this install: the android id, else a UUID kept in the app's preferences. */
    public static String getUdid(Context context) {
        // The android id wins. The stored UUID is only used when the android id is empty, and it
        // lasts until the app's data is cleared.
        String id = getAndroidId(context);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("rsdk_device", Context.MODE_PRIVATE);
        id = sp.getString("udid", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // apply writes in the background. Later calls in this process still read the new value
            // from the preferences in memory.
            sp.edit().putString("udid", id).apply();
        }
        return id;
    }

    /**
     * The Google advertising id comes from Play services, which this build does not carry: the
     * answer is the empty id that a device with ad tracking limited gives.
     */
    public static void accessAdId(Context context, AccessDataCallback callback) {
        // The callback runs at once, on the caller's thread.
        callback.ok("");
    }

    public static String getLocalIpAddress(Context context) {
        try {
            // Returns the first non-loopback IPv4 address in enumeration order; IPv6 addresses are
            // skipped. A null interface list throws inside Collections.list and ends up as "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface readable: no address
        }
        return "";
    }

    /** "WIFI", "MOBILE", another transport's type name, or "NONE". */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        String name = info.getTypeName();
        // Locale.US keeps the upper-casing independent of the device language, so "wifi" always
        // becomes "WIFI".
        return name != null ? name.toUpperCase(Locale.US) : info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // "" when there is no telephony service, as on a device without a modem.
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getMobilePhoneSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height in pixels for the current orientation, so they swap on rotation, e.g.
        // "1080x2340" or "2340x1080".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getMobilePhoneDpi(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    /** Total RAM in bytes. */
    public static long getTotalRAMSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills mi in place. totalMem is read only after that call.
        am.getMemoryInfo(mi);
        return mi.totalMem;
    }
}
