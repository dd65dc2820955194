/*
 * Resolves resource ids by name with Resources.getIdentifier against the app's own package, so
 * layouts, view ids and drawables are found without the generated R class. A name that is not
 * found gives 0.
 */
package com.mirero.msdk.util;

import android.content.Context;

/**
 * Resource ids looked up by name in the app package.
 */
public final class ResUtil {

    private static int id(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name, Context context) {
        return id(name, "layout", context);
    }

    public static int getViewId(String name, Context context) {
        return id(name, "id", context);
    }

    public static int getDrawableId(String name, Context context) {
        return id(name, "drawable", context);
    }
}
