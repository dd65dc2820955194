/*
 * Process-wide static state. setDeveloperInfo replaces the table reference, and getDeveloperInfo
 * returns that same table, so a caller that changes it changes what every later reader sees.
 */
package com.peltetra.framework;

import java.util.Hashtable;

/** The debug flag and the developer info (config "developer_info") that plugins read. */
public class Wrapper {

    private static boolean sDebugMode = false;
    private static Hashtable<String, String> sDeveloperInfo = new Hashtable<String, String>();

    public static boolean isDebugMode() {
        return sDebugMode;
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static Hashtable<String, String> getDeveloperInfo() {
        return sDeveloperInfo;
    }

    public static void setDeveloperInfo(Hashtable<String, String> info) {
        sDeveloperInfo = info;
    }
}
