package com.bradalin.pack;

import android.util.Log;

/**
 * Writes debug log lines to android.util.Log under the configured tag.
 */
public class DebugLogAdapter {
    private final LogConfig config;

    public DebugLogAdapter(LogConfig config) {
        this.config = config;
    }

    void log(String message) {
        // Read on every call, so a change to config.enable takes effect at once.
        if (config.enable) {
            Log.d(config.tag, message);
        }
    }
}
