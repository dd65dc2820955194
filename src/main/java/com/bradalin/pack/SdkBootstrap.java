package com.bradalin.pack;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has no Context at hand.
 */
public class SdkBootstrap {
    private static Context context;

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        // Falls back to GameSdk's application when init was never called; stays null if neither is
        // set.
        if (context == null && GameSdk.getApplication() != null) {
            context = GameSdk.getApplication().getApplicationContext();
        }
        return context;
    }
}
