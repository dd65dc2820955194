/*
 * Resolves resource ids by name and type with Resources.getIdentifier in the context's own
 * package. Most of the other methods fix the type or forward to another method. A name with no
 * resource of that type gives id 0.
 */
package com.bradalin.pack;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class ResourceUtil {

    public static int getIdentifier(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getAnim(String name, Context context) {
        return getIdentifier(name, "anim", context);
    }

    public static String getString(String name, Context context) {
        // A missing string resolves to id 0, and Context.getString(0) throws
        // Resources.NotFoundException instead of returning text.
        return context.getString(getIdentifier(name, "string", context));
    }

    /** A string's id. */
    public static int getIdentifier(String name, Context context) {
        // Unlike the three-argument overload, this one always looks for a string.
        return getStringId(name, context);
    }

    public static int getStringId(String name, Context context) {
        return getIdentifier(name, "string", context);
    }

    public static int getLayout(String name, Context context) {
        return getIdentifier(name, "layout", context);
    }

    public static int getLayoutId(String name, Context context) {
        // Same result as getLayout; the two names give the same lookup.
        return getLayout(name, context);
    }

    public static int getId(String name, Context context) {
        return getIdentifier(name, "id", context);
    }

    public static int getViewId(String name, Context context) {
        // Same result as getId, a view id looked up under type "id".
        return getId(name, context);
    }

    public static int getDrawable(String name, Context context) {
        return getIdentifier(name, "drawable", context);
    }

    public static int getDrawableId(String name, Context context) {
        // Same result as getDrawable.
        return getDrawable(name, context);
    }
}
