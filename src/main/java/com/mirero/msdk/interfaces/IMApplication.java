/*
 * Declares application-level hooks. Unlike IApplicationListener, onTerminate and
 * onConfigurationChanged also receive a Context here.
 */
package com.mirero.msdk.interfaces;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IMApplication {
    public void onCreate(Application context);

    public void attachBaseContext(Context base);

    public void onTerminate(Context context);

    public void onConfigurationChanged(Context context, Configuration newConfig);
}
