package com.bradalin.pack;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application-level plugin of the own channel: it needs nothing at that level.
 */
public class DefaultPlatform implements AppLifecycle {

    public DefaultPlatform() {
    }

    /**
     * Every application-level callback is empty, because the own channel sets nothing up at that
     * level.
     */
    @Override
    public void attachBaseContext(Application application, Context context) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onCreate(Application application) {
    }

    @Override
    public void onTerminate() {
    }
}
