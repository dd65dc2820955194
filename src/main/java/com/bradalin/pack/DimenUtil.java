package com.bradalin.pack;

import android.content.res.Resources;

/**
 * dp to pixels at the screen's density.
 */
public class DimenUtil {
    public static float dpToPx(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
