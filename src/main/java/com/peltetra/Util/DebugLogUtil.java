package com.peltetra.Util;

import android.content.Context;

/**
 * Debug-mode API trace. The debug-log server is not part of this build, so the records go to the
 * log, tagged with the app key they would be sent under.
 */
public class DebugLogUtil {

    /**
     * Stays empty until init, so earlier records start with a space.
     */
    private static String sAppKey = "";

    public static void init(Context context, String appKey, String appSecret, String privateKey) {
        // Only the app key is kept. It prefixes every record.
        sAppKey = appKey;
    }

    public static void logToServer(DebugLogRecord log) {
        PTLog.tag("DEBUGLOG").d(sAppKey + " " + log);
    }
}
