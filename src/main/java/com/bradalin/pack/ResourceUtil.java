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
        return context.getString(getIdentifier(name, "string", context));
    }
}
