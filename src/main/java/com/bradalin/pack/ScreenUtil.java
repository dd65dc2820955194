/*
 * Reports the activity's full display size in pixels; both getters read a fresh DisplayMetrics
 * from getRealMetrics, which also counts the area under the system bars.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The activity's screen size in pixels.
 */
public class ScreenUtil {
    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
