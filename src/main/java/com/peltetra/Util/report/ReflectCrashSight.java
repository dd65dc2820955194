package com.peltetra.Util.report;

/** Reports to CrashSight when its SDK is in the app, by reflection; does nothing otherwise. */
public class ReflectCrashSight {

    private static final String CRASH_REPORT = "com.uqm.crashsight.crashreport.CrashReport";

    public static void reportCrashToCrashSight(String params) {
        // The text is wrapped in a new Exception, so the stack reported is the one of this call.
        ReflectCall.invokeStatic(CRASH_REPORT, "postCatchedException", new Exception(params));
    }

    public static void reportCrashToCrashSight(Throwable t) {
        ReflectCall.invokeStatic(CRASH_REPORT, "postCatchedException", t);
    }
}
