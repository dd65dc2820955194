/*
 * Holds one lazily created ActionReporter and a static helper that packs an action result into a
 * string map of code, message and status fields.
 */
package com.mirero.msdk.util;

import java.util.HashMap;
import java.util.Map;

public final class ActionReporter {
    private boolean reporting = false;
    private static int reportIntervalMs = 180000;
    private static ActionReporter instance = null;

    public static ActionReporter getInstance() {
        if (instance == null) {
            instance = new ActionReporter();
        }
        return instance;
    }

    /**
     * The status is unboxed, so a null status throws NullPointerException; true becomes
     * actionStatus "1" and false "2", and errorMsg fills both msg and actionMsg.
     */
    public static void report(Boolean status, int errorCode, String errorMsg) {
        Map<String, String> errorInfo = new HashMap<>();
        errorInfo.put("code", String.valueOf(errorCode));
        errorInfo.put("msg", errorMsg);
        errorInfo.put("actionStatus", String.valueOf(status ? 1 : 2));
        errorInfo.put("actionMsg", errorMsg);
    }

}
