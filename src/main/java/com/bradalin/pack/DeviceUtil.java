/*
 * Reads the orientation from the system-wide Resources, so it follows the device configuration
 * rather than any single activity's resources.
 */
package com.bradalin.pack;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * The screen's current orientation.
 */
public class DeviceUtil {
    public static boolean isLandscape() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
