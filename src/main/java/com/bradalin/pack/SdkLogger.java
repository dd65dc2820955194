package com.bradalin.pack;

import android.util.Log;

/**
 * Tagged logger of the SDK; silent when disabled, debug lines only in debug mode.
 */
public class SdkLogger {
    private final String tag;
    private final boolean enabled;

    SdkLogger(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    public void info(String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public void debug(String message) {
        // Debug lines need both the enabled flag and LogHelper's debug mode.
        if (enabled && LogHelper.isDebug()) {
            Log.d(tag, message);
        }
    }
}
