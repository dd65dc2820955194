/*
 * Callbacks that mirror the Application lifecycle: base-context attachment, creation,
 * configuration changes and termination.
 */
package com.bradalin.pack;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface AppLifecycle {
    void attachBaseContext(Application application, Context context);

    void onConfigurationChanged(Configuration configuration);

    void onCreate(Application application);

    void onTerminate();
}
