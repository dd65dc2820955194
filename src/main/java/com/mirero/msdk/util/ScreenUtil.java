package com.mirero.msdk.util;

import android.content.res.Resources;

/**
 * Screen size in pixels (no Context is at hand where it is asked).
 */
public final class ScreenUtil {

    public static int getWidthPixels() {
        // Resources.getSystem() needs no Context, but its metrics can differ from an activity's
        // own.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPixels() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
