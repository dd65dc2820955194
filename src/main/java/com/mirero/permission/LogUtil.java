package com.mirero.permission;

import com.mirero.msdk.util.WDLogUtils;

/**
 * Log calls of the permission library; WDLogUtils does the work (same tag and levels).
 */
public class LogUtil {

    public static void d(String msg) {
        WDLogUtils.d(msg);
    }

    /**
     * This overload passes the Throwable on, so its stack trace is logged too.
     */
    public static void e(String msg) {
        WDLogUtils.e(msg);
    }

    public static void e(String msg, Throwable tr) {
        WDLogUtils.e(msg, tr);
    }
}
