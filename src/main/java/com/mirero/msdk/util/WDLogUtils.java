/*
 * Sends the SDK's log calls to android.util.Log under one tag. Each call is gated by a level from
 * the SDK config param wd_msdk_loglevel and otherwise by a level kept by SaveLocalHelper. Levels
 * run from 0 (none) to 4 (error), and each public method passes its own level to isLevelEnabled
 * before writing.
 */
package com.mirero.msdk.util;

import android.text.TextUtils;
import android.util.Log;

import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.mhelper.SaveLocalHelper;

public class WDLogUtils {

    private static String tag = "sample.msdk";

    public static final int LV_NOLOG = 0;

    public static final int LV_DEBUG = 1;

    public static final int LV_INFO = 2;

    public static final int LV_WARN = 3;

    public static final int LV_ERROR = 4;

    /**
     * A missing or empty param gives 0. A non-numeric value makes parseInt throw, which also ends
     * in 0.
     */
    private static int getConfiguredLogLevel() {
        int lv = LV_NOLOG;
        try {
            String sdkParam = MConfigParamsHelper.getInstance().getSDKParam("wd_msdk_loglevel");
            return (!TextUtils.isEmpty(sdkParam)) ? Integer.parseInt(sdkParam) : lv;
        } catch (Exception e) {
            // Logged straight to Log: WDLogUtils.e would re-enter isLevelEnabled and so this
            // method again.
            Log.e(tag, "bad wd_msdk_loglevel", e);
            return LV_NOLOG;
        }
    }

    /**
     * With config level 1 every call passes. For config values other than 1 and 2, the local level
     * decides: a call passes when that level is above 0 and the call's level is at least as high,
     * e.g. local 3 lets w and e through but not d or i.
     */
    private static boolean isLevelEnabled(int level) {
        getConfiguredLogLevel();
        if (getConfiguredLogLevel() == LV_DEBUG) {
            return true;
        }
        if (getConfiguredLogLevel() == LV_INFO) {
            return false;
        }
        int localLv = SaveLocalHelper.getInstance().getLogLevel();
        return (localLv > LV_NOLOG && level >= localLv);

    }

    public static void d(String msg) {
        if (isLevelEnabled(LV_DEBUG))
            Log.d(tag, msg);
    }

    public static void d(String msg, Throwable tr) {
        if (isLevelEnabled(LV_DEBUG))
            Log.d(tag, msg, tr);
    }

    public static void i(String msg) {
        if (isLevelEnabled(LV_INFO))
            Log.i(tag, msg);
    }

    public static void i(String msg, Throwable tr) {
        if (isLevelEnabled(LV_INFO))
            Log.i(tag, msg, tr);
    }

    public static void w(String msg) {
        if (isLevelEnabled(LV_WARN))
            Log.w(tag, msg);
    }

    public static void w(String msg, Throwable tr) {
        if (isLevelEnabled(LV_WARN))
            Log.w(tag, msg, tr);
    }

    public static void e(String msg) {
        if (isLevelEnabled(LV_ERROR))
            Log.e(tag, msg);
    }

    public static void e(String msg, Throwable tr) {
        if (isLevelEnabled(LV_ERROR))
            Log.e(tag, msg, tr);
    }

    /**
     * Logs the current call stack at error level without throwing. The Throwable is built only to
     * capture that stack.
     */
    public static void printStackTrace() {
        if (isLevelEnabled(LV_ERROR))
            Log.e(tag, Log.getStackTraceString(new Throwable()));
    }
}
