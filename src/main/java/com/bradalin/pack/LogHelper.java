package com.bradalin.pack;

/**
 * The SDK's debug switch for logging and debug dialogs.
 */
public class LogHelper {
    /**
     * False until setDebug(true) is called.
     */
    private static boolean debug;

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isDebug() {
        return debug;
    }
}
