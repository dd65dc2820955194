package com.peltetra.Util.report;

import java.lang.reflect.Method;

/** Reports to Bugly when its SDK is in the app, by reflection; does nothing otherwise. */
public class ReflectBugly {

    private static final String CRASH_REPORT = "com.tencent.bugly.crashreport.CrashReport";

    /** A game-side error text, posted as a custom exception (category 4: a script error). */
    public static void reportCrashToBugly(String params) {
        try {
            // The method is looked up by its exact parameter types. A missing class or a changed
            // signature is swallowed.
            Method m = Class.forName(CRASH_REPORT).getMethod("postException", int.class, String.class,
                    String.class, String.class, java.util.Map.class);
            // A static call, so the receiver is null. The stack text is empty and there is no
            // extra map.
            m.invoke(null, 4, "GameError", params, "", null);
        } catch (Throwable e) {
            // SDK absent
        }
    }

    public static void reportCrashToBugly(Throwable t) {
        // Matched by argument type, so any Throwable subclass reaches the SDK's method.
        ReflectCall.invokeStatic(CRASH_REPORT, "postCatchedException", t);
    }
}
