/*
 * Reads wd/wd_debug.ini through ConfigFileReader once, at construction, and turns debug on only
 * when its switch property is exactly "1"; a null result leaves it off.
 */
package com.bradalin.pack;

import android.content.Context;

import java.io.File;
import java.util.Properties;

public class DebugConfig {

    private boolean debugOn = false;

    private DebugConfig(Context context) {
        Properties props = ConfigFileReader.readProperties(context, DEBUG_INI_PATH);
        if (props == null) {
            return;
        }
        if ("1".equals(props.getProperty("switch"))) {
            debugOn = true;
        }
    }

    /**
     * Relative path built with the platform separator, such as wd/wd_debug.ini on Android.
     */
    private static final String DEBUG_INI_PATH =
            "wd" + File.separator + "wd_debug.ini";

    public static DebugConfig create(Context context) {
        return new DebugConfig(context);
    }

    public boolean isDebugOn() {
        return debugOn;
    }
}
