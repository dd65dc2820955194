/*
 * Runs an MSDKApplication inside a standard Android Application and forwards each lifecycle call
 * to it after the matching super call. The delegate is created in attachBaseContext, which Android
 * runs before onCreate.
 */
package com.mirero.msdkdemo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.mirero.msdk.MSDKApplication;

public class TestApplication extends Application {


    private MSDKApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        if (application != null) {
            application.onCreate();
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // A new delegate is built for each attach. The null checks in the other hooks only skip
        // forwarding if this step never ran.
        application = new MSDKApplication();
        application.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (application != null) {
            application.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (application != null) {
            application.onTerminate();
        }
    }
}
