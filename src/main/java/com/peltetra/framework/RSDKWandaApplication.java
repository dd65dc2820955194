/*
 * Application subclass that hands each lifecycle step to MSDKApplication first and then writes a
 * debug line tagged RSDKWandaApplication.
 */
package com.peltetra.framework;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.mirero.msdk.MSDKApplication;

public class RSDKWandaApplication extends MSDKApplication {

    private static final String TAG = "RSDKWandaApplication";

    @Override
    public void onCreate() {
        // Calling super first keeps the parent's setup ahead of anything added here, so the log
        // line marks a finished step.
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d(TAG, "attachBaseContext");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(TAG, "onTerminate");
    }
}
