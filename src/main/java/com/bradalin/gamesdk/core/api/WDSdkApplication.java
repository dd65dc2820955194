/*
 * Forwards the application's lifecycle callbacks to a GameSdk instance it owns, each time after
 * calling super.
 */
package com.bradalin.gamesdk.core.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.bradalin.pack.GameSdk;

public class WDSdkApplication extends Application {
    private GameSdk sdkApp = new GameSdk();

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // GameSdk receives both this application and the base context once the base is attached.
        sdkApp.attachContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdkApp.onConfigChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sdkApp.initPlatform(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        sdkApp.terminate();
    }
}
