package com.peltetra.Util;

import android.content.Context;

public class ResourcesUtil {

    /** Id of the app's string resource of that name, 0 when there is none. */
    public static int getStringId(Context context, String name) {
        // The lookup is by name at runtime in the app's own package, so the name must match
        // exactly.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
